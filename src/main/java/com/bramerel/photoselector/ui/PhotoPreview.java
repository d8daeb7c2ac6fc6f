/*
 * A single pager page holding a zoomable image, a loading spinner and a download button. It loads
 * an image scaled to screen size and hides the spinner whether loading succeeds or fails. Taps on
 * the image and on the download icon are both caught here, then passed on by view id to the
 * owner's click listener or download listener.
 */
package com.bramerel.photoselector.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.bramerel.polites.GestureImageView;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.utils.AppInfo;

public class PhotoPreview extends LinearLayout implements View.OnClickListener {

    /**
     * Receives taps on the image. It is stored here rather than registered on the layout itself.
     */
    private View.OnClickListener onClickListener;

    private GestureImageView ivContent;
    private ProgressBar pbLoading;
  private ImageView mIvDownload;

    public PhotoPreview(Context context) {
        super(context);

        // attachToRoot is true, so the inflated children become children of this layout.
        LayoutInflater.from(context).inflate(R.layout.view_photopreview, this, true);

        mIvDownload=(ImageView)findViewById(R.id.iv_download);
        mIvDownload.setOnClickListener(this);
        pbLoading = (ProgressBar) findViewById(R.id.pb_loading_vpp);
        ivContent = (GestureImageView)findViewById(R.id.iv_content_vpp);
        // Both the image and the download icon send their clicks to this.onClick, which tells them
        // apart by id.
        ivContent.setOnClickListener(this);
    }

    /**
     * The XML constructors ignore attrs and defStyle and build the same view as the plain
     * constructor.
     */
    public PhotoPreview(Context context, AttributeSet attrs, int defStyle) {
        this(context);
    }

    public PhotoPreview(Context context, AttributeSet attrs) {
        this(context);
    }

    public void loadImage(String url) {
        // The screen dimensions set the target decode size. Both callbacks replace the image and
        // hide the spinner.
        ImageLoader.getInstance().loadImage(url, new ImageSize(AppInfo.SCREEN_WIDTH, AppInfo.SCREEN_HEIGHT), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                ivContent.setImageBitmap(loadedImage);
                pbLoading.setVisibility(View.GONE);
            }
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // On failure a placeholder image is shown in place of the photo.
                ivContent.setImageDrawable(getResources().getDrawable(R.drawable.ic_picture_loadfailed));
                pbLoading.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_content_vpp:
                if (onClickListener != null) {
                    onClickListener.onClick(ivContent);
                }
                break;

            case R.id.iv_download:
                if (mDownloadClickListener != null) {
                    mDownloadClickListener.onDownloadClick();
                }
                break;
        }

    }

    /**
     * A disabled ImageView does not deliver clicks, so a second download cannot start while one is
     * running.
     */
    public void setDownloadEnable(boolean enable){
      mIvDownload.setEnabled(enable);
    }

    /**
     * GONE also removes the button from layout, not just from view.
     */
    public void setDownloadVisiable(boolean enable){
        if(enable){
            mIvDownload.setVisibility(VISIBLE);
        } else {
            mIvDownload.setVisibility(GONE);
        }

    }

    private  DownloadClickListener mDownloadClickListener;

    public void setOnDownloadClick(DownloadClickListener downloadClickListener){
        this.mDownloadClickListener=downloadClickListener;
    }

    public interface DownloadClickListener{
        void onDownloadClick();
    }

}
