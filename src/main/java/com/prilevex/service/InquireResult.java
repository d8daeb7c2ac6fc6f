/*
 * The user's answer comes back through exactly one of two methods.
 */
package com.prilevex.service;

/**
 * 用户对询问的回答。
 */
public interface InquireResult {
	void confirm();

	void cancel();
}
