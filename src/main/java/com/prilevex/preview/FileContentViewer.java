/*
 * Shows a file inside a preview view chosen by the path's ending: an image, text, stream or web
 * preview, or none. setFilePath first disposes the current preview's content. It keeps the same
 * preview when the type is unchanged and the container already holds it, and otherwise builds a
 * new one with createFileContentViewer. It then gives the preview a failure callback and the path.
 * fileContentType and contentPreview hold the current choice between calls.
 */
package com.prilevex.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prilevex.R;
import com.prilevex.tools.ViewExtensions;

public class FileContentViewer extends FrameLayout {
	private static final int FILE_CONTENT_TYPE_IMAGE = 0;
	private static final int FILE_CONTENT_TYPE_TEXT = 1;
	private static final int FILE_CONTENT_TYPE_STREAM = 2;
	private static final int FILE_CONTENT_TYPE_WEB = 3;
	/**
	 * NONE is the starting value and the result for unmatched endings, and it yields no preview.
	 */
	private static final int FILE_CONTENT_TYPE_NONE = 4;
	private int fileContentType = FILE_CONTENT_TYPE_NONE;
	private FrameLayout contentContainer;
	private TextView messageTextView;
	private ContentPreview contentPreview;
	public FileContentViewer(Context context) {
		super(context);
		initialize();
	}
	public FileContentViewer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}
	private void initialize() {
		ViewExtensions.loadLayout(this, R.layout.file_content_viewer);
		contentContainer = (FrameLayout) findViewById(R.id.contentContainer);
		messageTextView = (TextView) findViewById(R.id.messageTextView);
		messageTextView.setVisibility(View.GONE);
	}
    public void setFilePath(final String filePath) {
    	disposeContent();
        // Clears any failure message left by an earlier load.
        messageTextView.setVisibility(View.GONE);
        contentContainer.setVisibility(View.VISIBLE);
        int _fileContentType = evaluateFileContent(filePath);
        // "a.png" followed by "b.jpg" keeps the same ImagePreview, while a following "c.txt"
        // replaces it with a TextPreview. With NONE the container stays empty, so this branch runs
        // every time.
        if (contentContainer.getChildCount() == 0 || fileContentType != _fileContentType) {
        	fileContentType = _fileContentType;
        	contentPreview = createFileContentViewer();
        	// The old preview was already disposed at the top of setFilePath before it is removed
        	// here.
        	contentContainer.removeAllViews();
        	if (contentPreview != null) {
            	contentContainer.addView(contentPreview);
        	}
        }
        if (contentPreview != null) {
        	// The failure callback is set before the path, since a preview that is already laid
        	// out may start loading at once.
    		contentPreview.setLoadContentFailedCallback(new Runnable() {
    			@Override
    			public void run() {
    				// The callback hides the container and shows a message naming the file.
    				messageTextView.setText("无法读取" + filePath);
    				messageTextView.setVisibility(View.VISIBLE);
    				contentContainer.setVisibility(View.GONE);
    			}
    		});	
        	contentPreview.setFilePath(filePath);
        }
    }
    private ContentPreview createFileContentViewer() {
        if (fileContentType == FILE_CONTENT_TYPE_IMAGE) {
        	return new ImagePreview(getContext());
        } else if (fileContentType == FILE_CONTENT_TYPE_TEXT) {
        	return new TextPreview(getContext());
        } else if (fileContentType == FILE_CONTENT_TYPE_STREAM) {
        	return new StreamPreview(getContext());
        } else if (fileContentType == FILE_CONTENT_TYPE_WEB) {
        	return new WebPreview(getContext());
        }
        return null;
    }
    /**
     * Matching is case-sensitive, uses the bare ending with no dot, and the first match wins:
     * "clip.mp4" gives STREAM, "PHOTO.PNG" gives NONE, and "flv" goes to the web preview.
     */
    private static int evaluateFileContent(String path) {
        if (path.endsWith("png") || path.endsWith("jpg")) {
            return FILE_CONTENT_TYPE_IMAGE;
        } else if (path.endsWith("txt")) {
            return FILE_CONTENT_TYPE_TEXT;
        } else if (path.endsWith("mp4") || path.endsWith("mp3")) {
            return FILE_CONTENT_TYPE_STREAM;
        } else if (path.endsWith("htm") || path.endsWith("html") || path.endsWith("swf") || path.endsWith("flv")) {
            return FILE_CONTENT_TYPE_WEB;
        }
        return FILE_CONTENT_TYPE_NONE;
    }
	/**
	 * Also runs at the start of each setFilePath call; it does nothing when no preview exists.
	 */
	public void disposeContent() {
    	if (contentPreview != null) {
    		contentPreview.disposeContent();
    	}
	}
}
