/*
 * A grid cell that shows one remote picture and reports taps on it with the picture's URL.
 * setImgObj stores the ImageInfoObj and, when its imgurl is not empty, loads the appended URL
 * through Universal Image Loader into targetPicView. A failed load is retried, and the tap handler
 * is attached only by that load.
 */
package com.quadebex.mtym.module.punchclock;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prilevex.tools.ViewExtensions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.module.punchclock.listener.TupianListener;
import com.quadebex.mtym.module.punchclock.objects.ImageInfoObj;

public class photoGridView extends FrameLayout implements View.OnClickListener {
    private ImageView targetPicView;
    ImageLoader loader=ImageLoader.getInstance();
    /**
     * Counts addImage calls for this view and is never reset, so every setImgObj call on the same
     * view draws on one retry budget.
     */
    private int index;
    private ImageInfoObj imginfo;
    private TupianListener listener;
    public photoGridView(Context context) {
        super(context);
        ViewExtensions.loadLayout(this, R.layout.outside_punch_photoview);
        targetPicView = (ImageView) findViewById(R.id.targetPicture);

    }

    public void setListener(TupianListener listener) {
        this.listener = listener;
    }

    /**
     * listener is used without a null check, so setListener must be called before the picture can
     * be tapped; the URL passed on is the raw imgurl, not the appended one.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.targetPicture:
                listener.yulan(imginfo.imgurl);
        }
    }

    /**
     * With an empty imgurl nothing loads and no click handler is set, so the cell cannot be
     * tapped.
     */
    public void setImgObj(ImageInfoObj imginfo) {
            this.imginfo=imginfo;
        if(!TextUtils.isEmpty(this.imginfo.imgurl))
            addImage(UrlTools.urlAppend(this.imginfo.imgurl));
    }

    /**
     * In the failure callback, s is the URL given to displayImage, so retries reuse the already
     * appended URL without appending it again.
     */
    private void addImage(String imgurl) {
        index++;
        loader.displayImage(imgurl, targetPicView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                Log.i("loading","onLoadingStarted="+s);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                    // retry, up to ten attempts in total
                    if(index<=10)
                        addImage(s);
                    }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                Log.i("loading","onLoadingComplete="+s);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                Log.i("loading","onLoadingCancelled="+s);
            }
        });
        targetPicView.setOnClickListener(this);

    }


}
