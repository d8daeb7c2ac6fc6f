package com.quadebex.mtym.module.hkdss.been;

/**
 * The stream address of a camera.
 */
public class DssUrl {
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
