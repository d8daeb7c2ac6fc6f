/*
 * Builds an ACTION_VIEW intent that lets another app open a local file for preview. createIntent
 * checks that the file exists, then asks getFileType for a MIME type. For a package file,
 * getFileType extracts the entry file and stores its path in zipPackageEntryFilePath, and
 * createIntent then opens that path in place of filePath. Each failure shows a message and returns
 * null instead of an intent. setFilePath must be called before createIntent.
 */
package com.prilevex.operations;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.prilevex.AppContext;
import com.prilevex.lib.UI;
import com.prilevex.storage.FileSystem;
import com.prilevex.zip.ZipPackage;

import java.io.File;

public class PreviewOperation extends Operation {
	public PreviewOperation(Context context) {
		this.mContext=context;
	}
	private static final long serialVersionUID = 4698185097132670625L;
	private String filePath;
	private String zipPackageEntryFilePath;
	/**
	 * Transient, so it is left out of serialized state; createIntent falls back to the application
	 * context whenever it is null.
	 */
	private transient Context mContext;
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	/**
	 * True when at least one activity on the device can handle the intent, asked through the
	 * application's PackageManager.
	 */
	private boolean checkIfIntentIsResolvable(Intent intent) {
		return AppContext.getApplication().getPackageManager().queryIntentActivities(intent, 0).size() > 0;
	}
	@Override
	protected Intent createIntent() {
		if (FileSystem.fileExists(filePath) == false) {
			UI.showMessage(String.format("文件%s不存在", filePath));
			return null;
		}
		String fileType = getFileType(filePath);
		if (fileType == null) {
			UI.showMessage("不支持预览文件" + filePath);
			return null;
		}
		File file;
		// getFileType must run before this line, because that call is what sets
		// zipPackageEntryFilePath for package files.
		String path = (zipPackageEntryFilePath != null) ? zipPackageEntryFilePath : filePath;
		file = new File(path);
		if (mContext == null) {
			mContext = AppContext.getApplication();
		}
		Uri uri;
		// Up to API level M a plain file URI is used; later levels get a content URI from the
		// FileProvider registered under the package name plus ".fileprovider", and the grant flags
		// below let the receiving app open it.
		if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.M){
			uri = Uri.fromFile(file);
		}else {
			uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, fileType);
		intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		Log.e("PreviewOperation","=======uri:"+uri);
		Log.e("PreviewOperation","=======fileType:"+fileType);
		// Starting an intent that no activity handles would fail, so null is returned instead and
		// the user is told no viewer was found.
		if (checkIfIntentIsResolvable(intent) == false) {
			UI.showMessage("未找到应用预览" + filePath);
			Toast.makeText(mContext, "未找到应用预览", Toast.LENGTH_SHORT).show();
			return null;
		}
		return intent;
	}
	/**
	 * Matches the lowercased path by suffix, and the first match wins: "Report.DOCX" becomes
	 * "report.docx" and maps to "application/msword". The htm, html and swf checks match the bare
	 * ending with no dot. An unknown suffix returns null, which createIntent reports as
	 * unsupported.
	 */
	private String getFileType(String filePath) {
		String path = filePath.toLowerCase();
		if (path.endsWith(".pdf")) {
			return "application/pdf";
		} else if (path.endsWith(".doc") || path.endsWith(".docx")) {
			return "application/msword";
		} else if (path.endsWith(".xls") || path.endsWith(".xlsx")) {
			return "application/vnd.ms-excel";
		} else if (path.endsWith(".ppt") || path.endsWith(".pptx")) {
			return "application/vnd.ms-powerpoint";
		} else if (path.endsWith(".png") || path.endsWith(".bmp") || path.endsWith(".jpg") || path.endsWith(".jpeg")) {
			return "image/*";
		} else if (path.endsWith(".txt")) {
			return "text/plain";
		} else if (path.endsWith("htm") || path.endsWith("html")) {
			return "text/html";
		} else if (path.endsWith("swf")) {
			return "flash/*";
		} else if (path.endsWith(".mp3")) {
			return "audio/*";
		} else if (path.endsWith(".mp4") || path.endsWith(".avi")) {
			return "video/*";
		} else if (ZipPackage.isPackageFile(path)) {
			// Extract the package's entry file and preview that instead
			File file = new ZipPackage(path).extractEntryFile();
			// A failed extraction is treated like an unsupported type.
			if (file == null) {
				return null;
			}
			zipPackageEntryFilePath = file.getAbsolutePath();
			// The extracted file's own suffix decides the MIME type.
			return getFileType(zipPackageEntryFilePath);
		}
		return null;
	}
	@Override
	public void onActivityResult(Intent intent, int resultCode) {
	}
}
