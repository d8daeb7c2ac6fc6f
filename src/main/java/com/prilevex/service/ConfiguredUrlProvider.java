package com.prilevex.service;

import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Base URLs read from the Url elements of the metadata, such as
 * {@code <Url ID="main" Value="http://host/api/"/>}, looked up by ID.
 */
class ConfiguredUrlProvider {
	private HashMap<String, String> urls = new HashMap<String, String>();

	public ConfiguredUrlProvider(NodeList urlList) {
		for (int i = 0; i <= urlList.getLength() - 1; i++) {
			Element element = (Element) urlList.item(i);
			this.urls.put(element.getAttribute("ID"), element.getAttribute("Value"));
		}
	}

	/**
	 * Returns null for an unknown ID.
	 */
	public String getUrl(String id) {
		return this.urls.get(id);
	}
}
