/*
 * Lets a request carry a body under any HTTP verb. getMethod reports whatever setMethod stored,
 * which is null until it is set.
 */
package com.prilevex.service;

import java.net.URI;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

class HttpRequest extends HttpEntityEnclosingRequestBase {

	private String method;

	public HttpRequest(String uri) {
		this.setURI(URI.create(uri));
	}

	public void setMethod(String method) {
		this.method = method;
	}
	
	@Override
	public String getMethod() {
		return this.method;
	}

}
