/*
 * Holds one cookie as a name and value, both set only by the constructor.
 */
package com.prilevex.service;

/**
 * 一个Cookie的名称和值。
 */
public class Cookie {
	private String name;
	private String value;

	public Cookie(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
