/*
 * Lays out a dynamic's image URLs: a single image as one 175dp square, several as rows of up to
 * three squares sized to share the view's measured width. setImages rebuilds all child views,
 * while onMeasure only updates the cell size used by the next rebuild. Tapping an image opens the
 * photo preview at that index. When setId has supplied a dynamic id, the tap first asks the server
 * to mark the dynamic read and posts a refreshRead event.
 */
package com.quadebex.mtym.module.dynamics.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bramerel.photoselector.ui.PhotoPreviewActivity;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.ImageLoader;
import com.quadebex.mtym.common.utils.UnitUtils;
import com.quadebex.mtym.model.bean.MessageEvent;
import com.quadebex.mtym.model.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ImagesView extends LinearLayout {

    private String mDynamicId;
    private ArrayList<String> mImageList;

    /**
     * Sizes here are in dp and are turned into pixels with UnitUtils when the views are built.
     */
    private int mImageSpacing = 5; //DP
    private int mOneImageWidth = 175; //DP
    /**
     * Cell size for multi-image rows. It is recomputed from the measured width, so 90dp is used
     * only until a width is known.
     */
    private int mImageWidth = 90; //DP
    private int mMaxLineSize = 3; //每行显示图片个数

    public ImagesView(Context context) {
        super(context);
        init();
    }

    public ImagesView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImagesView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = UnitUtils.px2dip(getContext(), getMeasuredWidth());
        if (width > 0) {
            // Example: a 300dp wide view gives (300 - 5 * 2) / 3 = 96dp per cell, leaving room for
            // two 5dp gaps. Children already added keep their old size.
            int big1 = width - mImageSpacing * (mMaxLineSize - 1);
            mImageWidth = big1 / mMaxLineSize;
        }
    }

    private void init() {
        setOrientation(VERTICAL);
    }

    /**
     * Takes a String, so it overloads View.setId(int) rather than replacing it. The id is only
     * used for read marking on tap.
     */
    public void setId(String id) {
        mDynamicId = id;
    }

    // 设置图片集合
    public void setImages(ArrayList<String> images) {
        // Compares by reference: passing the same list instance again does nothing, even if its
        // contents changed.
        if (images == mImageList)return;
        mImageList = images;
        removeAllViews();

        // Null leaves the view empty after the old children are removed.
        if (images == null)return;
        if (images.size() == 1) {
            setMinimumHeight(0);
            addView(getOneImageView());
        }else {
            //根据图片宽度，重新计算
            int width = UnitUtils.px2dip(getContext(), getMeasuredWidth());
            // Before the first measure getMeasuredWidth is 0, so the width from the last onMeasure
            // or the 90dp default is used. An empty non-null list also reaches this branch and
            // produces no rows.
            if (width > 0) {
                int big1 = width - mImageSpacing * (mMaxLineSize - 1);
                mImageWidth = big1 / mMaxLineSize;
            }
            View[] imageViews = getImageViews();
            for (View view : imageViews) {
                addView(view);
            }
        }
    }

    // 获取只有一张的图片视图
    private View getOneImageView() {
        LinearLayout.LayoutParams params = new LayoutParams(
                UnitUtils.dip2px(getContext(), mOneImageWidth),
                UnitUtils.dip2px(getContext(), mOneImageWidth));

        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(params);

        ImageLoader.loaderImage(imageView, mImageList.get(0), R.drawable.default_img);

        imageView.setOnClickListener(v -> imageClick(0));

        return imageView;
    }

    // 获取图片视图集合
    private View[] getImageViews() {
        List<LinearLayout> lineList = new ArrayList<>(); //每行图片集合
        // The row count is the ceiling of count / 3. For example, 7 images give 2 full rows plus 1
        // more, so 3 rows.
        int size = mImageList.size() / mMaxLineSize;
        size = mImageList.size() % mMaxLineSize == 0 ? size : size + 1;
        for (int i = 0; i < size; i++) {
            // Every row but the last holds 3 images, and the last holds the remainder. For
            // example, 7 images give rows of 3, 3 and 1.
            int lineSize;
            //换行显示的图片个数和每行图片个数一致，otherwise换行显示的图片数是剩余图片数
            if (mImageList.size() % mMaxLineSize == 0 || i != size - 1) {
                lineSize = mMaxLineSize;
            }else{
                lineSize = mImageList.size() % mMaxLineSize;
            }

            LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            //不是最后一行
            if (i != size -1) {
                params.bottomMargin = UnitUtils.dip2px(getContext(), mImageSpacing);
            }

            LinearLayout lineLayout = new LinearLayout(getContext());
            lineLayout.setLayoutParams(params);
            lineLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = 0; j < lineSize; j++) {
                int sum = i * mMaxLineSize + j; //i * 3 + j是循环到的图片下标
                if (sum >= mImageList.size()) break;
                LinearLayout.LayoutParams imgParams = new LayoutParams(
                        UnitUtils.dip2px(getContext(), mImageWidth), UnitUtils.dip2px(getContext(), mImageWidth));
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                // Adds a gap after every cell except the third column of a row.
                if (j != mMaxLineSize - 1) {
                    imgParams.rightMargin = UnitUtils.dip2px(getContext(), mImageSpacing);
                }

                imageView.setLayoutParams(imgParams);

                ImageLoader.loaderImage(imageView, mImageList.get(sum), R.drawable.default_img);

                imageView.setOnClickListener(v -> imageClick(sum));

                lineLayout.addView(imageView);
            }
            lineList.add(lineLayout);
        }
        return lineList.toArray(new View[0]);
    }

    // 图片被点击事件
    private void imageClick(int position) {
        if (!TextUtils.isEmpty(mDynamicId)) {
            setDynamicRead(); //查看图片默认后台设置为已读
            EventBus.getDefault().post(new MessageEvent("refreshRead", mDynamicId));
        }

        // The preview receives the whole list plus the tapped index.
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("photos_preview", mImageList);
        bundle.putInt("photos_preview_position", position);
        ActivitysManager.start(getContext(), PhotoPreviewActivity.class, bundle);
    }

    // 设置已读
    private void setDynamicRead() {
        // The response is ignored on both success and failure, and the refreshRead event is posted
        // without waiting for it.
        NetApi.dynamic.signIsread(mDynamicId, new NoHttpCallback<BaseResponse>() {
            @Override
            public void onFailed(BaseResponse response) {

            }

            @Override
            public void run(BaseResponse response) {

            }
        });
    }
}
