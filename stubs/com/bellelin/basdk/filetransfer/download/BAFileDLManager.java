// Replacement for the IM SDK (com.bellelin.basdk): downloads attachments from the IM web server into their
// path (status 1 downloaded, 2 failed) and tells the listeners registered for the attachment.
package com.bellelin.basdk.filetransfer.download;

import android.content.Context;
import android.text.TextUtils;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.databases.BADataHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BAFileDLManager {

	private static final BAFileDLManager instance = new BAFileDLManager();

	private final Map<String, List<BIFileDldListener>> listeners = new HashMap<>();
	private final List<String> running = new ArrayList<>();

	public static BAFileDLManager getInstance() {
		return instance;
	}

	public synchronized void addListener(String attachID, BIFileDldListener listener) {
		List<BIFileDldListener> list = listeners.get(attachID);
		if (list == null) {
			list = new ArrayList<>();
			listeners.put(attachID, list);
		}
		if (!list.contains(listener)) {
			list.add(listener);
		}
	}

	public synchronized void clearListener() {
		listeners.clear();
	}

	private synchronized List<BIFileDldListener> listeners(String attachID) {
		List<BIFileDldListener> list = listeners.get(attachID);
		return list == null ? new ArrayList<>() : new ArrayList<>(list);
	}

	/**
	 * Downloads the attachment to its path (a file in the app's files folder when it has none); a
	 * download already running for it only gets the listener.
	 */
	public void addDownloadFile(BAAttach attach, BIFileDldListener listener) {
		Context context = BAIM.getInstance().getContext();
		String id = attach.getId();
		synchronized (this) {
			if (listener != null) {
				addListener(id, listener);
			}
			if (running.contains(id)) {
				return;
			}
			running.add(id);
		}
		if (TextUtils.isEmpty(attach.getPath())) {
			attach.setPath(new File(context.getFilesDir(), "attach/" + id + "_" + attach.getName()).getPath());
		}
		// An attachment that is not part of a message (e.g. a group file) has its address in extraData.
		String url = attach.getUrl() != null ? attach.getUrl() : attach.getExtraData();
		if (url != null && !url.startsWith("http")) {
			url = BAIM.getInstance().getLoginInfo().getConfig("webserver") + url;
		}
		BAHttpFileDL.downloadFile(url, attach.getPath(), new BAHttpFileDL.onFileDownloadListener() {
			@Override
			public void onDownloadOK(String path) {
				finish(context, attach, 1);
				for (BIFileDldListener l : listeners(id)) {
					l.onDownloadOk(attach);
				}
			}

			@Override
			public void onDownloadFailed() {
				finish(context, attach, 2);
				for (BIFileDldListener l : listeners(id)) {
					l.onDownloadFailed(attach, 2);
				}
			}

			@Override
			public void onDownloading(int downloadSize) {
				int percent = attach.getSize() > 0 ? (int) (downloadSize * 100L / attach.getSize()) : 0;
				for (BIFileDldListener l : listeners(id)) {
					l.onDownloading(attach, percent);
				}
			}
		});
	}

	private void finish(Context context, BAAttach attach, int status) {
		synchronized (this) {
			running.remove(attach.getId());
		}
		attach.setStatus(status);
		BADataHelper.insertAttach(context, attach);
	}
}
