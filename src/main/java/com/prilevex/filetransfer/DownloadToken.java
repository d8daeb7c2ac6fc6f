package com.prilevex.filetransfer;

/**
 * Marks a url as being downloaded and holds its latest progress fraction.
 */
class DownloadToken {
	String url;
	double percent;

	DownloadToken(String url) {
		this.url = url;
	}
}
