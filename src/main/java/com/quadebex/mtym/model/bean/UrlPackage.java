/*
 * Serializable bundle of a link, a title, content text and an image. All four are private behind
 * plain getters and setters that do no validation.
 */
package com.quadebex.mtym.model.bean;

import java.io.Serializable;

/**
 * 邮件Url包
 */
public class UrlPackage implements Serializable {

	/**
	 * All four fields start null until their setters are called.
	 */
	private String urllink;
	private String urltitle;
	private String urlcontent;
	private String urlimg;


	public String getUrllink() {
		return urllink;
	}

	public void setUrllink(String urllink) {
		this.urllink = urllink;
	}

	public String getUrltitle() {
		return urltitle;
	}

	public void setUrltitle(String urltitle) {
		this.urltitle = urltitle;
	}

	public String getUrlcontent() {
		return urlcontent;
	}

	public void setUrlcontent(String urlcontent) {
		this.urlcontent = urlcontent;
	}

	public String getUrlimg() {
		return urlimg;
	}

	public void setUrlimg(String urlimg) {
		this.urlimg = urlimg;
	}
}
