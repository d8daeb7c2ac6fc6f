package com.telravo.data;

/**
 * Reply of the IM web server when an article is shared (/api/message/send_url.html).
 */
public class BAOfficialArticleShare {

	private String status;

	public String getStatus() {
		return status;
	}
}
