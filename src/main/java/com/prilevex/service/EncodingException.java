/*
 * Checked exception that adds only a serialVersionUID to Exception.
 */
package com.prilevex.service;

/**
 * 请求参数无法编码为请求正文。
 */
public class EncodingException extends Exception {
	private static final long serialVersionUID = 1L;
}
