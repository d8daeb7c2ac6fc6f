/*
 * Shows a local file in an embedded WebView with plugins turned on. A package file is first
 * extracted to its entry file, and a failed extraction is reported through
 * notifyLoadContentFailed.
 */
package com.prilevex.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.prilevex.zip.ZipPackage;

import java.io.File;

public class WebPreview extends ContentPreview{

	private WebView webView;
	
	public WebPreview(Context context) {
		super(context);
		initialize();
	}
	
	public WebPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}
	
	private void initialize() {
		webView = new WebView(getContext());
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		addView(webView);
	}
	
	@Override
	public void setFilePath(String filePath) {
		// Non-package paths load directly; packages load their extracted entry file instead.
		if (!ZipPackage.isPackageFile(filePath)) {
			loadUrl(filePath);
		} else {
			File entry = new ZipPackage(filePath).extractEntryFile();
			if (entry == null) {
				notifyLoadContentFailed();
			} else {
				loadUrl(entry.getAbsolutePath());
			}
		}
	}

	private void loadUrl(String filePath) {
		webView.loadUrl(String.format("file://%s", filePath));
	}

}
