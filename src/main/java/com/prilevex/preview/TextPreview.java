/*
 * Shows a file's text in a TextView from the text_preview layout. The file is read inside a task
 * on the concurrent task pool while a wait box is shown.
 */
package com.prilevex.preview;

import android.content.Context;
import android.widget.TextView;

import com.prilevex.R;
import com.prilevex.lib.UI;
import com.prilevex.storage.FileSystem;
import com.prilevex.task.DispatchAction;
import com.prilevex.task.DispatchComplete;
import com.prilevex.task.DispatchTask;
import com.prilevex.task.TaskPool;
import com.prilevex.tools.ViewExtensions;

public class TextPreview extends ContentPreview {

	private TextView contentTextView;
	
	public TextPreview(Context context) {
		super(context);
		initialize();
	}
	
	private void initialize() {
		ViewExtensions.loadLayout(this, R.layout.text_preview);
		contentTextView = (TextView) findViewById(R.id.contentTextView);
	}

	@Override
	protected void onFilePathChanged() {
		UI.showTransparentWaitBox("正在读取");
		// The wait box is removed only in the completion handler, after the text has been set.
		TaskPool.obtainConcurrent().addTask(new DispatchTask<String>(new DispatchAction<String>(){

			@Override
			public String run() {
				// Runs as the task's action, and its result is passed to the completion handler
				// below.
				return FileSystem.readText(getFilePath());
			}
			
		}, new DispatchComplete<String>(){

			@Override
			public void handle(String content) {
				contentTextView.setText(content);
				UI.removeWaitBox();
			}
			
		}));
	}

}
