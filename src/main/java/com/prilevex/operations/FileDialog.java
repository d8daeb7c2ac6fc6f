/*
 * Shows a folder as a list in an activity and hands the path of a tapped file back to the caller.
 * onCreate wires the row renderer, row taps and the cancel button, then lists START_PATH, or the
 * root when that extra is missing. showFolder replaces the list and records currentFolder, which
 * the renderer reads to label the parent row. Tapping a folder opens it; tapping a file ends the
 * activity with its absolute path.
 */
package com.prilevex.operations;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prilevex.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lets the user browse folders from START_PATH and pick a file. The picked file's path is returned
 * as RESULT_PATH with RESULT_OK; cancel returns RESULT_CANCELED.
 */
public class FileDialog extends Activity {
	private TextView pathView;
	private ArrayAdapter<File> adapter;
	/**
	 * The folder being listed; the renderer compares rows with its parent to find the back entry.
	 */
	private File currentFolder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_dialog_main);
		pathView = (TextView) findViewById(R.id.path);

		adapter = new ArrayAdapter<File>(this, R.layout.file_dialog_row) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses the recycled row when the list passes one and inflates a new row only
				// otherwise.
				View row = convertView != null ? convertView
						: getLayoutInflater().inflate(R.layout.file_dialog_row, parent, false);
				File file = getItem(position);
				((ImageView) row.findViewById(R.id.fdrowimage))
						.setImageResource(file.isDirectory() ? R.drawable.folder : R.drawable.file);
				// The first row of a sub-folder leads back to its parent.
				((TextView) row.findViewById(R.id.fdrowtext))
						.setText(file.equals(currentFolder.getParentFile()) ? "../" : file.getName());
				return row;
			}
		};
		ListView listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				File file = adapter.getItem(position);
				// The parent entry is a directory too, so tapping it goes up one level.
				if (file.isDirectory()) {
					showFolder(file);
				} else {
					setResult(RESULT_OK, new Intent().putExtra("RESULT_PATH", file.getAbsolutePath()));
					finish();
				}
			}
		});

		findViewById(R.id.fdButtonCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});

		String startPath = getIntent().getStringExtra("START_PATH");
		// With no START_PATH extra, browsing begins at the filesystem root.
		showFolder(new File(startPath == null ? "/" : startPath));
	}

	/**
	 * Lists the folder's sub-folders, then its files, each sorted by name. An unreadable folder
	 * keeps the current list.
	 */
	private void showFolder(File folder) {
		File[] children = folder.listFiles();
		// listFiles gives null when the folder cannot be listed, for example without read
		// permission.
		if (children == null) {
			Toast.makeText(this, getString(R.string.cant_read_folder), Toast.LENGTH_SHORT).show();
			return;
		}
		Arrays.sort(children);
		ArrayList<File> items = new ArrayList<File>();
		// The root has no parent, so it gets no back entry.
		if (folder.getParentFile() != null)
			items.add(folder.getParentFile());
		for (File child : children)
			if (child.isDirectory())
				items.add(child);
		for (File child : children)
			if (!child.isDirectory())
				items.add(child);

		// Set only after the listing worked, so the ../ label in getView matches the new list.
		currentFolder = folder;
		pathView.setText(folder.getAbsolutePath());
		adapter.clear();
		adapter.addAll(items);
	}
}
