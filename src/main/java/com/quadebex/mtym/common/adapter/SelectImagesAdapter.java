/*
 * Shows a list of image tiles for picking images. Each row loads a path from mImageList, and when
 * adding is on and there are fewer than MAX_IMAGE_SIZE images, one extra last row shows the add
 * icon. Tile size splits the parent's measured width into mScreenSize tiles; it is computed once
 * the first ViewHolder is created and again by setScreenSize. Margins follow mVerticalSize tiles
 * per row. Tile, add and delete clicks all reach one OnClickListener, and deletes update the list
 * and the add tile in place.
 */
package com.quadebex.mtym.common.adapter;

import android.support.annotation.DrawableRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.common.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片的适配器
 */

public class SelectImagesAdapter extends RecyclerView.Adapter<SelectImagesAdapter.ViewHolder> {

    ///最多支持选择几张图片
    public static int MAX_IMAGE_SIZE = 9;
    /**
     * Static and not final, so a change affects the default of instances created afterwards.
     */
    public static float MAX_SCREEN_SIZE = 3.0f;
    /**
     * Kept by reference: the list given to the constructor or to setAll is the one that add,
     * addAll and deletes change.
     */
    protected List<String> mImageList;   ///图片列表
    private RecyclerView mRecyclerView;

    private float mScreenSize = MAX_SCREEN_SIZE;  ///一行显示的大小

    private ViewGroup mParentView;
    /**
     * Tiles per row for the margin rules. At Integer.MAX_VALUE every position is in row 0 and its
     * column equals its position, so only position 0 loses its left margin and no tile gets a top
     * margin.
     */
    private int mVerticalSize = Integer.MAX_VALUE;      ///控制一行的多少
    /**
     * Stays 0 until the width calculation posted by setScreenSize runs. Tiles bound earlier get
     * zero size until its notifyDataSetChanged rebinds them.
     */
    private int mImageWidth = 0;
    /**
     * 5dp each. mSpacingVertical is the left gap between tiles in a row, and mSpacingHorizontal is
     * the top gap between rows.
     */
    private int mSpacingHorizontal = (int) (AppInfo.SCREEN_DENSITY * 5);
    private int mSpacingVertical = (int) (AppInfo.SCREEN_DENSITY * 5);
    ///是否显示添加图片按钮
    private boolean mIsShowAdd = true;
    ///是否显示删除按钮
    private boolean mIsShowDelete = true;

    private OnClickListener mAddListener;

    @DrawableRes
    private int mAddIcon = R.drawable.ico_add_img;

    public SelectImagesAdapter() {
        this(new ArrayList<>());
    }

    public SelectImagesAdapter(List<String> imageList) {
        mImageList = imageList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The first parent seen is kept, and all later sizing follows its width.
        if (mRecyclerView == null && parent instanceof RecyclerView) {
            mRecyclerView = (RecyclerView) parent;
        }
        if (mParentView == null) {
            mParentView = parent;
            setScreenSize(mScreenSize);
        }

        // Inflating with a null root leaves the item without layout params; onBindViewHolder
        // creates them.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_images_item, null);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        RecyclerView.LayoutParams childParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();

        if (childParams == null) {
            childParams = new RecyclerView.LayoutParams(mImageWidth, mImageWidth);
        }

        childParams.width = mImageWidth;
        childParams.height = mImageWidth;

        // Example with mVerticalSize 3: position 4 is column 1 of row 1 and gets both left and top
        // spacing, while position 3 starts row 1 with no left margin.
        if (position % mVerticalSize == 0) {
            childParams.leftMargin = 0;
        }
        else {
            childParams.leftMargin = mSpacingVertical;
        }


        if (position / mVerticalSize == 0) {
            childParams.topMargin = 0;
        }
        else {
            childParams.topMargin = mSpacingHorizontal;
        }

        holder.itemView.setLayoutParams(childParams);

        // Matches the extra row counted by getItemCount: the last row is the add tile only while
        // adding is on and the list is under the limit.
        if (mIsShowAdd && (mImageList.size() < MAX_IMAGE_SIZE)
                && (getItemCount() - 1 == position)) {  ///最后一项为添加图片

            holder.deleteView.setVisibility(View.GONE);
            ImageLoader.loaderImage(holder.imageView, mAddIcon);
            holder.imageView.setOnClickListener(mOnAddClickListener);
        }
        else {

            if (mIsShowDelete) {
                holder.deleteView.setVisibility(View.VISIBLE);
            }
            else {
                holder.deleteView.setVisibility(View.GONE);
            }
            ImageLoader.loaderImage(holder.imageView, mImageList.get(position), R.drawable.default_img);
            holder.imageView.setOnClickListener(holder.onItemClickListener);
        }
    }


    @Override
    public int getItemCount() {

        // Example: 4 images give 5 rows with the add tile last; 9 images with the default limit
        // give 9 rows and no add tile.
        if (mIsShowAdd) {
            if (mImageList.size() >= MAX_IMAGE_SIZE) {
                return mImageList.size();
            }
            return mImageList.size() + 1;
        }
        else {
            return mImageList.size();
        }

    }

    public void add(String path) {
        mImageList.add(path);
        notifyDataSetChanged();
    }

    public void addAll(List<String> paths) {
        mImageList.addAll(paths);
        notifyDataSetChanged();
    }

    /**
     * Stores the given list without copying, so later adds and deletes write into paths.
     */
    public void setAll(List<String> paths) {
        mImageList = paths;
        notifyDataSetChanged();
    }

    public float getScreenSize() {
        return mScreenSize;
    }

    public void setAddIcon(@DrawableRes int addIcon) {

        mAddIcon = addIcon;
    }

    public void setVerticalSize(int verticalSize) {

        mVerticalSize = verticalSize;
        notifyDataSetChanged();
    }

    public void setShowAdd(boolean isShowAdd) {
        mIsShowAdd = isShowAdd;
        notifyDataSetChanged();
    }

    public void setShowDelete(boolean isShowDelete) {

        mIsShowDelete = isShowDelete;
        notifyDataSetChanged();
    }

    /**
     * Tile width = (measured width − horizontal padding − spacing × (size − 1)) / size, truncated.
     * Example: width 1080, no padding, spacing 15 and size 3 give (1080 − 30) / 3 = 350. Until
     * onCreateViewHolder has seen a parent, only the size is stored.
     */
    public void setScreenSize(float size) {
        mScreenSize = size;
        if (mParentView != null) {
            mParentView.post(() -> {

                mImageWidth = (int) ((mParentView.getMeasuredWidth() - mParentView.getPaddingLeft() - mParentView.getPaddingRight() - (mSpacingVertical * (mScreenSize - 1))) / mScreenSize);

                notifyDataSetChanged();
            });
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView deleteView;
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.view_post_dyn_image_iv);
            deleteView = (ImageView) itemView.findViewById(R.id.view_post_dyn_image_del);

            deleteView.setOnClickListener(v -> {
                // The position is read before removal, and onDeleteClick gets it after the list
                // has already shrunk.
                int pos = getLayoutPosition();
                int count = getItemCount();
                mImageList.remove(pos);
                notifyItemRemoved(pos);
                // Below the maximum the add tile shows again at the end, so the count stays the same.
                if (getItemCount() == count) {
                    // Example: 9 images and no add tile make a count of 9; after removal, 8 images
                    // plus the add tile still make 9, so the add tile is announced as inserted at
                    // index 8.
                    notifyItemInserted(count - 1);
                }
                if (mAddListener != null) {
                    mAddListener.onDeleteClick(pos);
                }
            });

        }

        /**
         * Reports the tile's layout position, which matches its index in mImageList.
         */
        private View.OnClickListener onItemClickListener = v -> {

            if (mAddListener != null) {
                mAddListener.onItemClick(getLayoutPosition());
            }

        };
    }

    public void setOnClickListener(OnClickListener addListener) {
        mAddListener = addListener;
    }


    /**
     * Shared by every add tile; it calls onAddClick only when a listener is set.
     */
    private View.OnClickListener mOnAddClickListener = v -> {
        if (mAddListener != null) {
            mAddListener.onAddClick();
        }

    };

    /**
     * One optional listener for tile clicks, the add tile and deletions, set through
     * setOnClickListener.
     */
    public interface OnClickListener {
        void onItemClick(int position);

        void onAddClick();

        void onDeleteClick(int position);
    }
}
