/*
 * Checked exception that adds only a serialVersionUID to Exception.
 */
package com.prilevex.service;

/**
 * 返回内容无法解码为所需类型。
 */
public class DecodingException extends Exception {
	private static final long serialVersionUID = 1L;
}
