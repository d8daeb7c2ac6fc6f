/*
 * Collects name/value cookies for one request and sends them as a single Cookie header, joining
 * the pairs with "; ".
 */
package com.prilevex.service;

import android.util.Log;

import java.util.ArrayList;

import org.apache.http.client.methods.HttpUriRequest;

public class RequestCookies {
	private ArrayList<Cookie> cookies = new ArrayList<Cookie>();
	private boolean loggingEnabled;

	/**
	 * 是否开启日志。
	 * 
	 * @param loggingEnabled
	 *            the loggingEnabled to set
	 */
	public void setLoggingEnabled(boolean loggingEnabled) {
		this.loggingEnabled = loggingEnabled;
	}

	public void addCookie(String name, String value) {
		this.cookies.add(new Cookie(name, value));
	}

	public void apply(HttpUriRequest request) {
		// No Cookie header is added when nothing was collected.
		if (this.cookies.size() > 0) {
			String value = this.serializeCookiesAsHeaderValue();
			request.addHeader("Cookie", value);
			if (this.loggingEnabled)
				Log.v(Request.LOG_TAG,
						String.format("Cookie %s:\r\n", value));
		}
	}

	private String serializeCookiesAsHeaderValue() {
		StringBuilder builder = new StringBuilder();
		int i = 0;
		for (Cookie cookie : this.cookies) {
			builder.append(cookie.getName());
			builder.append("=");
			builder.append(cookie.getValue());
			// The separator goes only between pairs: a=1 and b=2 give "a=1; b=2".
			if (i < this.cookies.size() - 1)
				builder.append("; ");
			i++;
		}
		return builder.toString();
	}
}
