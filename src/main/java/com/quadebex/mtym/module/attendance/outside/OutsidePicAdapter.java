/*
 * Adapter for a grid of picture cells, each backed by an entry that holds a local image path and a
 * flag. Entries enter through setUploadStat with the flag false, which shows only a progress bar
 * in the cell. A later call with true for the same path switches that cell to loading the local
 * file into its image view. A cell's delete button removes the entry. When the position is within
 * the fragment's static lists, it also removes the matching items from those lists and from
 * pathlist, keeping all four collections aligned by position.
 */
package com.quadebex.mtym.module.attendance.outside;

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

public class OutsidePicAdapter extends BaseAdapter {

    private Context context;
    /**
     * Cached on each inflated cell through setTag, so recycled cells skip the findViewById
     * lookups.
     */
    class ViewHolder {
        ImageView imageView;
        ImageView delete;
        ProgressBar adding;
    }
    /**
     * Static, so one retry count is shared by every adapter instance and every image; it goes back
     * to zero only when some load completes.
     */
    private static int uploadtimes = 0;
    /**
     * Grid entries in display order; getCount reads its size, and a position here must refer to
     * the same picture as that position in the fragment's static lists.
     */
    public ArrayList<BundleData> arrayList;
    /**
     * Supplied by the caller and shortened in place by the delete button, so the caller's list
     * sees each removal.
     */
    public ArrayList<String> pathlist;

    class BundleData{
        /**
         * False means the cell shows only its progress bar; true means the picture is loaded from
         * imagePath.
         */
        public boolean isUploading;

        //图片本地路径
        public String imagePath;
    }
    private int size;

    public OutsidePicAdapter(Context context,ArrayList<String> pathlist)
    {
        this.context = context;
        arrayList = new ArrayList<BundleData>();
        this.pathlist = pathlist;
    }
    @Override
    public int getCount() {
        if(null == arrayList){
            return  0;
        }else{
            size = arrayList.size();
            return size;
        }


    }
    
    @Override
    public Object getItem(int position) {
        // Returns no item and a zero id; cells read their data straight from arrayList by
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private deleteimglistener deleteimglistener;

    public interface deleteimglistener {
        public void delete(int position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;


        if(null == convertView){
            convertView  =View.inflate(context, R.layout.outside_punch_picitem, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv);
            holder.delete = (ImageView) convertView.findViewById(R.id.delete);
            holder.adding = (ProgressBar) convertView.findViewById(R.id.adding);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        if(arrayList.get(position).isUploading){
            holder.adding.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int padding = 3;
            holder.imageView.setPadding(padding, padding, padding, padding);
            addImage(arrayList.get(position).imagePath,holder.imageView,holder.adding);
        }else{
            holder.adding.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.GONE);
        }

        //删除当前的项
        holder.delete.setOnClickListener(v -> {
            // Without a network connection a toast is shown and nothing is removed.
            if (!NetworkUtils.isNetworkConnected(context)) {
                MSToast.show("网络错误");
                return;
            }

            arrayList.remove(position);

            // The fragment lists are trimmed only when the position exists in imgstrs, and
            // pathlist and the fragment's count only when pathlist is non-empty; for example,
            // deleting position 2 while imgstrs holds 2 items removes just the grid entry.
            if (position < OutsideCheckFragment.imgstrs.size()) {
                OutsideCheckFragment.imgstrs.remove(position);
                OutsideCheckFragment.imgLocalstrs.remove(position);
                if(pathlist.size() > 0) {
                    pathlist.remove(position);
                    OutsideCheckFragment.count --;
                }
            }

            notifyDataSetChanged();
        });

        return convertView;
    }


    private void addImage(final String path, final ImageView tmpView, final ProgressBar addingbar) {
        final String filepath = "file://" + path;

        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(filepath, tmpView, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view,FailReason failReason) {

                // 加载失败时最多重试 5 次
                if(uploadtimes < 5) {

                    uploadtimes ++;
                    addImage(path,tmpView,addingbar);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view,Bitmap bitmap) {
                addingbar.setVisibility(View.GONE);
                uploadtimes = 0;
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    public void setdeleteimgListener(deleteimglistener listener) {
        this.deleteimglistener = listener;
    }

    /**
     * With true, only the first entry whose path equals imagePath is flagged and nothing is added;
     * with false, a new entry is always appended, even when that path is already present.
     */
    public void setUploadStat(String imagePath,boolean isUploading) {
        if(isUploading) {
            for (BundleData bd :
                    arrayList) {
                if (bd.imagePath.equals(imagePath)) {
                    bd.isUploading = isUploading;
                    break;
                }
            }
        }else{

            BundleData _bd = new BundleData();
            _bd.imagePath = imagePath;
            _bd.isUploading = isUploading;
            arrayList.add(_bd);
        }

        this.notifyDataSetChanged();
    }

    /**
     * Removes by position without touching the fragment's lists or pathlist, unlike the delete
     * button.
     */
    public void remove(int i)
    {
        arrayList.remove(i);
        this.notifyDataSetChanged();
    }

    public void clean() {
        arrayList.clear();
        this.notifyDataSetChanged();
    }

}
