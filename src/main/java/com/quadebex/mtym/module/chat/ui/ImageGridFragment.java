/*
 * Lists the device's videos by display name, newest first, from the media store. Each cursor row
 * fills three lists at the same index, so a tapped row's position looks up its path and duration
 * directly. The fragment then hands them back through its activity's result.
 */
package com.quadebex.mtym.module.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one of the phone's videos: the activity ends with "path" and "dur" (ms) of the chosen one.
 */
public class ImageGridFragment extends Fragment {

	/**
	 * Parallel to the adapter's names: index i of every list comes from the same cursor row.
	 */
	private final List<String> paths = new ArrayList<>();
	private final List<Long> durations = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(getContext());
		List<String> names = new ArrayList<>();
		// onCreateView runs again whenever the view is recreated; without clearing, old rows would
		// stay and positions would stop matching the new adapter.
		paths.clear();
		durations.clear();
		// try-with-resources closes the cursor even if reading a row throws; columns come back in
		// projection order: 0 path, 1 name, 2 duration.
		try (Cursor c = getContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION},
				null, null, MediaStore.Video.Media.DATE_ADDED + " DESC")) {
			// A null cursor leaves the list empty instead of failing.
			while (c != null && c.moveToNext()) {
				paths.add(c.getString(0));
				names.add(c.getString(1));
				durations.add(c.getLong(2));
			}
		}
		listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener((parent, view, position, id) -> {
			Intent data = new Intent();
			data.putExtra("path", paths.get(position));
			// Narrowed to int milliseconds, e.g. a 90500 ms clip gives 90500.
			data.putExtra("dur", durations.get(position).intValue());
			getActivity().setResult(Activity.RESULT_OK, data);
			getActivity().finish();
		});
		return listView;
	}
}
