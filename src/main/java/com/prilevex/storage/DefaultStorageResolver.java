package com.prilevex.storage;

import android.os.Environment;

import com.prilevex.tools.AppInfo;
import com.prilevex.tools.MD5;

import java.util.UUID;

/**Control ways of storing application's files in external storage.*/
public class DefaultStorageResolver extends StorageResolver {
	//------------------------------------------------------------------------------
	// Storing path
	//------------------------------------------------------------------------------
	
	/**Get the application's root directory name.*/
	private String getAppRootDirectory() {
		// The directory name comes from AppInfo.getRequestInfo().
		return AppInfo.getRequestInfo();
	}

	@Override
	protected String getRootPathOverride() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
	
	@Override
	protected String getDownloadedDirectoryShortPath() {
		return String.format("%s/%s", this.getAppRootDirectory(), "Downloads");
	}

	@Override
	protected String getPickedFileDirectoryShortPath() {
		return String.format("%s/%s", this.getAppRootDirectory(), "Picked");
	}

	@Override
	protected String getFileDirectoryShortPath() {
		return String.format("%s/%s", this.getAppRootDirectory(), "AppFiles");
	}

	/**
	 * A name without a dot is taken as an extension and prefixed with the URL's MD5, e.g. "png"
	 * becomes "<md5>.png". The same URL always gives the same name.
	 */
	@Override
	protected String getDownloadedFileName(String url, String originalFileName) {
		// Set the URL's MD5 as file name where the file has no extended name.
		return originalFileName.contains(".") ? originalFileName : MD5.compute(url) + "." + originalFileName;
	}

	/**
	 * Same rule with a random UUID, so repeated picks of a dotless name get different names.
	 */
	@Override
	protected String getPickedFileName (String originalFileName) {
		// Set uuid as file name where the file has no extended name.
		return originalFileName.contains(".") ? originalFileName : UUID.randomUUID().toString() + "." + originalFileName;
	}
}
