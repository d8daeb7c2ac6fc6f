/*
 * Opens the FileDialog activity at the storage root to pick a single file, with directory
 * selection off. Only on RESULT_OK does it pass the "RESULT_PATH" extra to
 * AppEventDispatcher.dispatchAppPickFile; other result codes dispatch nothing.
 */
package com.prilevex.operations;

import android.app.Activity;
import android.content.Intent;

import com.prilevex.AppContext;
import com.prilevex.AppEventDispatcher;

public class SelectFileOperation extends Operation {
	private static final long serialVersionUID = -2037481270302706513L;
	@Override
	protected Intent createIntent() {
		Intent intent = new Intent(AppContext.getApplication(), FileDialog.class);
		intent.putExtra("START_PATH", AppContext.getStorageResolver().getRootPath());
		intent.putExtra("CAN_SELECT_DIR", false);
		return intent;
	}
	@Override
	public void onActivityResult(Intent intent, int resultCode) {
		if (resultCode == Activity.RESULT_OK) {
			String filePath = intent.getStringExtra("RESULT_PATH");
			AppEventDispatcher.dispatchAppPickFile(filePath);
		}
	}
}
