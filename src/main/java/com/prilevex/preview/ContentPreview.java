/*
 * Base view for a file preview that waits for its first layout before loading. A global layout
 * listener sets isAttachedToWindow on the first layout pass and loads then if needed; after that,
 * setFilePath loads at once. Loading calls onFilePathChanged, which subclasses override to read
 * getFilePath. They report a failure through notifyLoadContentFailed, which runs the callback from
 * setLoadContentFailedCallback.
 */
package com.prilevex.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public abstract class ContentPreview extends FrameLayout {
	private Runnable loadContentFailedCallback;
	private String filePath;
	private boolean isContentLoaded;
	private boolean isAttachedToWindow;
	public ContentPreview(Context context) {
		super(context);
		initialize();
	}
	public ContentPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}
	private void initialize() {
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener stays registered and runs on every layout pass, so this flag limits
				// the work to the first one.
				if (isAttachedToWindow == false) {
					isAttachedToWindow = true;
					if (isContentLoaded == false) {
						loadContent();
					}
				}
			}
		});
	}
	private void loadContent() {
		isContentLoaded = true;
		onFilePathChanged();
	}
	public void setLoadContentFailedCallback(Runnable callback) {
		loadContentFailedCallback = callback;
	}
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
		// A path set before the first layout is only stored here, and is loaded when that layout
		// happens.
		this.isContentLoaded = false;
		if (isAttachedToWindow) {
			loadContent();
		}
	}
	/**
	 * Override to load the content for the current file path.
	 */
	protected void onFilePathChanged() {
	}
	protected void notifyLoadContentFailed() {
		loadContentFailedCallback.run();
	}
	protected void disposeContent() {
	}
}
