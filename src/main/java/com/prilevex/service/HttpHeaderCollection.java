/*
 * Holds HTTP header name/value pairs, loaded from an XML element or set in code, and copies them
 * onto an outgoing Apache request or into verbose log lines. One enabled flag gates both apply and
 * printLogging. The flag is false after the constructor, but inflate sets it to true unless an
 * IsEnabled attribute says otherwise.
 */
package com.prilevex.service;

import android.util.Log;

import java.util.HashMap;

import org.apache.http.client.methods.HttpUriRequest;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class HttpHeaderCollection {
	private HashMap<String, String> headers;
	private boolean isEnabled;
	
	public HttpHeaderCollection() {
		this.headers = new HashMap<String, String>();
	}

	public boolean isEnabled() {
		return this.isEnabled;
	}
	
	public void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}
	
	public void inflate(Element headerCollection) {
		// Boolean.valueOf gives true only for "true" in any letter case, so any other attribute
		// value disables the collection.
		this.isEnabled = headerCollection.hasAttribute("IsEnabled") ? Boolean.valueOf(headerCollection.getAttribute("IsEnabled")) : true;
		
		NodeList list = headerCollection.getElementsByTagName("HeaderItem");
		for (int i = 0; i <= list.getLength() - 1; i++) {
			Element element = (Element)list.item(i);
			// A later item with the same Name replaces the earlier one.
			this.headers.put(element.getAttribute("Name"), element.getAttribute("Value"));
		}
	}
	
	public void setHeader(String name, String value) {
		this.headers.put(name, value == null ? "" : value);
	}
	
	public void printLogging(String title) {
		if (!this.isEnabled) {
			return;
		}
		
		Log.v("Dandelion Http", String.format("%s:\r\n", title));
		
		for (String name : this.headers.keySet()) {
			Log.v("Dandelion Http", String.format("name:%s value:%s\r\n", name, this.headers.get(name)));
		}
	}

	/**
	 * Sets all the headers on this object to a message.
	 * @param message
	 */
	public void apply(HttpUriRequest message) {
		if (!this.isEnabled) {
			return;
		}

		for (String name : this.headers.keySet()) {
			message.setHeader(name, this.headers.get(name));
		}
	}
}
