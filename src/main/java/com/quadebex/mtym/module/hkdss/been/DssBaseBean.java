/*
 * Carries a reply whose payload can be of any type T. code is a String, so a success test compares
 * it with "0" as text, not as a number.
 */
package com.quadebex.mtym.module.hkdss.been;

/**
 * The platform's reply: code "0" on success, msg, and data.
 */
public class DssBaseBean<T> {
	private String code;
	private String msg;
	private T data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
