package com.prilevex.storage;

/**
 * Decides where the application's files are stored. A subclass gives the root and the directories
 * under it; the paths here join them as "root/directory/name".
 */
public abstract class StorageResolver {
	protected abstract String getRootPathOverride();

	protected abstract String getDownloadedDirectoryShortPath();

	protected abstract String getPickedFileDirectoryShortPath();

	protected abstract String getFileDirectoryShortPath();

	protected abstract String getDownloadedFileName(String url, String originalFileName);

	protected abstract String getPickedFileName(String originalFileName);

	public String getRootPath() {
		return getRootPathOverride();
	}

	/**
	 * Creates the downloaded, picked and file directories under the root.
	 */
	public void ensureDirectoriesExist() {
		String root = getRootPath();
		FileSystem.ensureDirectoryExists(root, getDownloadedDirectoryShortPath());
		FileSystem.ensureDirectoryExists(root, getPickedFileDirectoryShortPath());
		FileSystem.ensureDirectoryExists(root, getFileDirectoryShortPath());
	}

	/**
	 * A null file name is treated as empty.
	 */
	public String getDownloadedFilePath(String url, String fileName) {
		return join(getDownloadedDirectoryShortPath(), getDownloadedFileName(url, fileName == null ? "" : fileName));
	}

	public String getPickedFilePath(String fileName) {
		return join(getPickedFileDirectoryShortPath(), getPickedFileName(fileName));
	}

	public String getFilePath(String fileName) {
		return join(getFileDirectoryShortPath(), fileName);
	}

	public String getFolderPath(String folderPath) {
		return join(getFileDirectoryShortPath(), folderPath);
	}

	private String join(String directoryShortPath, String name) {
		return String.format("%s/%s/%s", getRootPath(), directoryShortPath, name);
	}
}
