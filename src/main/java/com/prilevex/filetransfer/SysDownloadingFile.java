package com.prilevex.filetransfer;

/**
 * A download in progress, kept in the database until it completes so that an interrupted one can
 * be cleaned up at the next start.
 */
public class SysDownloadingFile {
	private SysDownloadingFileDB record;

	public SysDownloadingFile(String url, String filePath) {
		record = new SysDownloadingFileDB();
		record.url = url;
		record.filePath = filePath;
	}

	SysDownloadingFile(SysDownloadingFileDB record) {
		this.record = record;
	}

	public String getUrl() {
		return record.url;
	}

	public String getFilePath() {
		return record.filePath;
	}

	public void save() {
		record.save();
	}
}
