/*
 * Backs a list of picture thumbnails, with one BundleData row (path and flag) each.
 * setUploadStat(path, false) appends a row that shows a progress bar. A later setUploadStat(path,
 * true) flips that row, so getView shows the image, loaded from the local file through Universal
 * Image Loader. Deleting a row needs a network connection. For positions that exist in
 * OutsidePunchView.imgstrs, it also removes the same index from the static imgstrs and
 * imgLocalstrs lists and from the caller's path list, and decrements OutsidePunchView.count. These
 * lists therefore have to stay index-aligned with arrayList.
 */
package com.quadebex.mtym.module.punchclock.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.NetworkUtils;
import com.quadebex.mtym.module.punchclock.OutsidePunchView;

import java.util.ArrayList;

public class PicAdapter extends BaseAdapter {
	private Context context;
	public ArrayList<BundleData> arrayList;
	/**
	 * The caller's own list, not a copy, so deletions here change it in place.
	 */
	public ArrayList<String> pathlist;
	/**
	 * Cached by getCount on each call.
	 */
	private int size;
	private deleteimglistener deleteimglistener;

	public PicAdapter(Context context, ArrayList<String> path) {
		this.context = context;
		arrayList = new ArrayList<>();
		this.pathlist = path;

	}

	@Override
	public int getCount() {

		if (arrayList == null) {
			return 0;
		}

		size = arrayList.size();

		return size;

	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int postion, View v, ViewGroup parent) {
		ViewHolder holder;

		if (v == null) {
			// A row is inflated only when no recycled view is offered, and the holder caches its
			// child lookups.
			v = View.inflate(context, R.layout.outside_punch_picitem, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) v.findViewById(R.id.iv);
			holder.delete = (ImageView) v.findViewById(R.id.delete);
			holder.adding = (ProgressBar) v.findViewById(R.id.adding);

			v.setTag(holder);
		} else
			holder = (ViewHolder) v.getTag();

		// A true flag shows the loaded image and hides the progress bar, and false shows only the
		// progress bar.
		if (arrayList.get(postion).isUploading) {
			holder.adding.setVisibility(v.GONE);
			holder.imageView.setVisibility(View.VISIBLE);
			holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.imageView.setPadding(3, 3, 3, 3);

			// The image is requested again on every bind, including recycled rows.
			addImage(arrayList.get(postion).imagePath, holder.imageView,
					holder.adding);
		} else {
			holder.adding.setVisibility(v.VISIBLE);
			holder.imageView.setVisibility(v.GONE);
		}

		// The listener is replaced on every bind, so the captured position is the one this row was
		// last bound to.
		holder.delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Without a network nothing is removed and only a toast is shown.
				if (!NetworkUtils.isNetworkConnected(context)) {
					MSToast.show("网络错误");
					return;
				} else {
					arrayList.remove(postion);
					// Rows beyond the end of imgstrs are dropped from arrayList only. For example,
					// with 2 imgstrs entries and 3 rows, deleting position 2 touches nothing else.
					if (postion < OutsidePunchView.imgstrs.size()) {
						OutsidePunchView.imgstrs.remove(postion);
						OutsidePunchView.imgLocalstrs.remove(postion);
						pathlist.remove(postion);
						OutsidePunchView.count--;
					}
					notifyDataSetChanged();
				}
			}
		});

		return v;
	}

	class ViewHolder {
		ImageView imageView;
		ImageView delete;
		ProgressBar adding;
	}

	/**
	 * With true, only the first row with an equal path is marked, and no match leaves the rows
	 * unchanged. With false, a new row is always appended, even for a path already present.
	 */
	public void setUploadStat(String imagePath, boolean isUploading) {

		if (isUploading) {
			for (BundleData data : arrayList) {
				if (data.imagePath.equals(imagePath)) {
					data.isUploading = true;
					break;
				}
			}
		} else {
			BundleData data = new BundleData();
			data.imagePath = imagePath;
			data.isUploading = isUploading;
			arrayList.add(data);
		}

		notifyDataSetChanged();
	}

	/**
	 * Removes only the adapter row and leaves the static lists and pathlist untouched.
	 */
	public void remove(int postion) {
		arrayList.remove(postion);
		notifyDataSetChanged();
	}

	public void clean() {
		// Empties the rows only, not the path or static lists.
		arrayList.clear();
		notifyDataSetChanged();
	}

	/**
	 * Per-thumbnail state, with the local path and whether the image should be shown.
	 */
	class BundleData {
		String imagePath;
		boolean isUploading;
	}

	public void setdeleteimgListener(deleteimglistener deleteimg) {
		this.deleteimglistener = deleteimg;
	}

	public interface deleteimglistener {
		public void delete(int postion);
	}

	// Retry counter shared by all image loads; at most 5 retries
	private static int uploadtimes = 0;

	private void addImage(final String string, final ImageView tmpView,
			final ProgressBar adding) {
		final String filepath = "file://" + string;
		ImageLoader.getInstance().displayImage(filepath, tmpView, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				// Each failure retries the same path into the same views. Because any success
				// resets the count to 0, failures on one image can use up retries meant for
				// another.
				if (uploadtimes < 5) {
					uploadtimes++;
					addImage(string, tmpView, adding);
				}
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				// The progress bar is hidden only after a successful load.
				adding.setVisibility(View.GONE);
				uploadtimes = 0;
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		});
	}
}
