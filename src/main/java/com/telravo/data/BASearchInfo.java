package com.telravo.data;

/**
 * A chat group found by the search.
 */
public class BASearchInfo {

	private String id;
	private String name;

	public BASearchInfo(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
