package com.prilevex.filetransfer;

import com.prilevex.db.Entity;

/**
 * Row of a download in progress: the source url and the file being written.
 */
public class SysDownloadingFileDB extends Entity {
	public String url;
	public String filePath;
}
