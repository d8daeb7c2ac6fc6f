/*
 * Connects entities that need a file from a URL to the shared DownloadScheduler. submitDownload
 * either fills in a file already on disk, or queues a download and remembers the entity. The
 * scheduler's success or failure callback then sets the file path on every waiting entity with
 * that URL and forgets them. The single instance registers itself as a scheduler listener when it
 * is created. The map serves only as a set of pending entities; its values are always null.
 */
package com.prilevex.controls;

import com.prilevex.AppContext;
import com.prilevex.filetransfer.DownloadScheduler;
import com.prilevex.filetransfer.DownloadSchedulerListener;
import com.prilevex.filetransfer.DownloadTask;
import com.prilevex.storage.FileSystem;
import com.prilevex.tools.StringHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class UrlEntityDownloader implements DownloadSchedulerListener {
	private static UrlEntityDownloader instance = new UrlEntityDownloader();
	private HashMap<IUrlEntity, Object> items;
	
	public static UrlEntityDownloader getInstance() {
		return instance;
	}
	
	protected UrlEntityDownloader() {
		items = new HashMap<IUrlEntity, Object>();
		DownloadScheduler.getInstance().addListener(this);
	}

	public void remove(IUrlEntity entity) {
		items.remove(entity);
	}
	
	public void submitDownload(IUrlEntity entity, String url, String savePath) {
		String localPath = AppContext.getStorageResolver().getDownloadedFilePath(url, savePath);
		// An existing file is reused only when the scheduler is not already downloading that URL;
		// otherwise the entity waits like a new request.
		if (!DownloadScheduler.getInstance().isDownloadingUrl(url) && FileSystem.fileExists(localPath))
			entity.setFilePath(localPath);
		else {
			// Clears the path so the entity has no file until a callback sets one.
			entity.setFilePath(null);
			DownloadScheduler.getInstance().addDownloadTask(url, savePath, null);
			items.put(entity, null);
		}
	}
	
	private ArrayList<IUrlEntity> findEntityByUrl(String url) {
		ArrayList<IUrlEntity> list = null;

		// A linear scan that matches on entity.getUrl(), not on the url given to submitDownload.
		// It returns null rather than an empty list when nothing matches.
		for(IUrlEntity entity : items.keySet()) {
			if(StringHelper.equals(entity.getUrl(), url)) {
				if (list == null)
					list = new ArrayList<IUrlEntity>();
				list.add(entity);
			}
		}
		
		return list;
	}

	@Override
	public void downloadSubmitted(String url) {
		
	}

	@Override
	public void downloadStarted(String url) {
		
	}

	@Override
	public void downloadProgress(String url, DownloadTask downloadTask) {
		
	}

	@Override
	public void downloadSucceeded(String url, String filePath) {
		applyFilePath(url, filePath);
	}

	@Override
	public void downloadFailed(String fileUrl) {
		// A failed download sets the path to null and also drops the entities from the pending
		// set.
		applyFilePath(fileUrl, null);
	}

	private void applyFilePath(String url, String filePath) {
		ArrayList<IUrlEntity> list = findEntityByUrl(url);

		if (list != null) {
			for(IUrlEntity entity : list) {
				entity.setFilePath(filePath);
				items.remove(entity);
			}
		}
	}
	
}
