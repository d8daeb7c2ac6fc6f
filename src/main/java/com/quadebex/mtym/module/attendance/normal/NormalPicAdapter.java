/*
 * Feeds a grid of thumbnails for attendance photos, where each entry holds a local image path and
 * a flag. Calling setUploadStat with false appends an entry shown as a progress bar. A later call
 * with true for the same path switches that entry to its image, which Universal Image Loader reads
 * from the file. Deleting a cell removes its entry and, when its position falls inside
 * NormalCheckFragment's static image lists, also removes the item at that same position from those
 * lists and from the path list given to the constructor, so all of these lists must stay in the
 * same order.
 */
package com.quadebex.mtym.module.attendance.normal;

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

import java.util.ArrayList;

public class NormalPicAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<BundleData> arrayList;
    /**
     * Static, so one retry count is shared by every adapter instance and every image, and only a
     * completed load resets it. Example: five failures in a row, on any mix of images, use up the
     * retries, and later failures do not retry until some load succeeds.
     */
    private static int uploadtimes = 0;
    /**
     * Shared with the caller; the delete listener removes from it in place.
     */
    private ArrayList<String> pathlist;

    public NormalPicAdapter(Context context, ArrayList<String> pathlist) {
        this.context = context;
        arrayList = new ArrayList<>();
        this.pathlist = pathlist;
    }

    /**
     * A null path changes nothing but still refreshes the grid. With true, only the first entry
     * with an equal path is flagged, and a path with no entry is ignored. With false, a new entry
     * is appended even if the path is already present.
     */
    public void setUploadStat(String imagePath, boolean isUploading) {
        if (isUploading) {
            if (imagePath != null)
                for (BundleData data : arrayList) {
                    if (data.imagePath.equals(imagePath)) {
                        data.isUploading = true;
                        break;
                    }
                }
        } else {
            if (imagePath != null) {
                BundleData d = new BundleData();
                d.imagePath = imagePath;
                d.isUploading = isUploading;
                arrayList.add(d);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list. Unlike the delete button,
     * it leaves every other list untouched.
     */
    public void remove(int index) {
        arrayList.remove(index);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return arrayList != null ? arrayList.size() : 0;
    }

    public void clean() {
        arrayList.clear();
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int index, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Rows are recycled: a new cell is inflated only when no old one is offered, and its
        // looked-up child views are kept in the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.outside_punch_picitem, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv);
            viewHolder.delete = (ImageView) convertView.findViewById(R.id.delete);
            viewHolder.adding = (ProgressBar) convertView.findViewById(R.id.adding);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A flagged entry shows its image and starts loading it. The progress bar is hidden here
        // and again when loading completes.
        if (arrayList.get(index).isUploading) {
            viewHolder.adding.setVisibility(View.GONE);
            viewHolder.imageView.setVisibility(View.VISIBLE);
            viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewHolder.imageView.setPadding(3, 3, 3, 3);
            addImage(arrayList.get(index).imagePath, viewHolder.imageView, viewHolder.adding);
        } else {
            viewHolder.adding.setVisibility(View.VISIBLE);
            viewHolder.imageView.setVisibility(View.GONE);
        }

        // The listener captures this cell's position at bind time and is replaced each time the
        // cell is rebound.
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection, the toast is shown and nothing is removed.
                if (!NetworkUtils.isNetworkConnected(context)) {
                    MSToast.show("网络错误");
                    return;
                }

                // Example: with three cells and two entries in imgstrs, deleting cell 2 removes it
                // only from the adapter. Deleting cell 0 also removes item 0 from imgstrs,
                // imgLocalstrs and pathlist.
                arrayList.remove(index);
                //只有索引在已上传图片列表范围内时，才同步删除各列表中的对应项
                if (index < NormalCheckFragment.imgstrs.size()) {
                    NormalCheckFragment.imgstrs.remove(index);
                    NormalCheckFragment.imgLocalstrs.remove(index);
                    pathlist.remove(index);
                }

                NormalPicAdapter.this.notifyDataSetChanged();
            }
        });

        return convertView;
    }

    private void addImage(final String imagePath, final ImageView tmpView, final ProgressBar addingbar) {
        final String filepath = "file://" + imagePath;
        ImageLoader.getInstance().displayImage(filepath, tmpView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                // 加载失败时最多重试5次
                if (uploadtimes < 5) {
                    uploadtimes += 1;
                    // The retry is a fresh displayImage call on the same view, made from inside
                    // the failure callback.
                    addImage(imagePath, tmpView, addingbar);
                }
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // Only a successful load hides the progress bar and resets the shared retry count.
                addingbar.setVisibility(View.GONE);
                uploadtimes = 0;
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    class ViewHolder {
        ImageView imageView;
        ProgressBar adding;
        ImageView delete;
    }

    class BundleData {
        String imagePath;
        boolean isUploading;
    }
}
