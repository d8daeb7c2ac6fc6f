package com.prilevex.filetransfer;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads the source with an HTTP GET. A failed connection, such as an error status, leaves the
 * stream null, and the download then fails and its partial file is deleted.
 */
class HttpDownloader extends Downloader {
	private String url;
	private HttpURLConnection connection;
	private InputStream stream;

	HttpDownloader(String url, String targetFilePath) {
		super(url, targetFilePath);
		this.url = url;
	}

	@Override
	protected void connectToSource() {
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Uncompressed, so the content length is the number of bytes read.
			connection.setRequestProperty("Accept-Encoding", "identity");
			stream = connection.getInputStream();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected int getContentLength() {
		return connection == null ? 0 : connection.getContentLength();
	}

	@Override
	protected InputStream getInputStream() {
		return stream;
	}
}
