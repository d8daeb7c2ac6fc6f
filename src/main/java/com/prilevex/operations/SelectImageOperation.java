/*
 * Lets the user pick an image from the external media store through a chooser. It turns the
 * returned URI into a file path by querying the MediaStore DATA column. The path, or null, goes to
 * onResult from ImageOperationBase. sendAppEvent dispatches a path as a picked-photo event.
 */
package com.prilevex.operations;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.prilevex.AppContext;
import com.prilevex.AppEventDispatcher;

public class SelectImageOperation extends ImageOperationBase {
	private static final long serialVersionUID = 1541968915025299922L;
	@Override
	public void onActivityResult(Intent intent, int resultCode) {
		// With no returned intent, nothing is queried and onResult is not called.
		if (intent == null) {
			return;
		}
		Uri selectedImage = intent.getData();
		String[] filePathColumn = {MediaStore.Images.Media.DATA};
		Cursor cursor = AppContext.getContext().getContentResolver().query(
				selectedImage, filePathColumn, null, null, null);
		// An unresolvable URI leaves the path null, which onResult reports as a failed pick.
		String filePath = null;
		if (cursor != null) {
			try {
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				// Only the first row is read; an empty cursor or a missing column (index -1)
				// leaves the path null.
				if (cursor.moveToFirst() && columnIndex >= 0) {
					filePath = cursor.getString(columnIndex);
				}
			} finally {
				// The finally block closes the cursor even when reading it throws.
				cursor.close();
			}
		}
		this.onResult(filePath);
	}
	@Override
	public Intent createIntent() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		return Intent.createChooser(intent, "Select Picture");
	}
	@Override
	protected void sendAppEvent(String filePath) {
		AppEventDispatcher.dispatchAppPickPhoto(filePath);
	}
}
