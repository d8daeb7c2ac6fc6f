package com.prilevex.controls;

/**
 * Something downloaded by UrlEntityDownloader: it gives its url and receives the local file path,
 * or null while the download runs or after it failed.
 */
public interface IUrlEntity {
	String getUrl();

	void setFilePath(String filePath);
}
