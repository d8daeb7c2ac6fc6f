/*
 * Shows one image, whose address arrives in the launching intent's "load_url" extra, inside a
 * container below a title bar. initView reads the intent before it builds the preview, so the
 * address is set by the time it is loaded. Tapping the image slides the title bar up or back down,
 * with isUp recording which way it last moved. The title bar's left button closes the screen.
 */
package com.quadebex.mtym.base.support;

import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.bramerel.photoselector.ui.PhotoPreview;
import com.bramerel.photoselector.util.AnimationUtil;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.widget.TitleBar;

public class PreviewImgActivity extends BxySwipeBackActivity {
    @BindView(R.id.ll_img_preview_container)
    LinearLayout mLlPreviewContainer;
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    private String mLoadedUrl;
    /**
     * True after the up animation has run; it starts false, so the first tap moves the bar up.
     */
    private boolean isUp;
    @Override
    protected int getContentView() {
        return R.layout.activity_preview_img;
    }

    @Override
    public void initView() {
        // Must run before initPhotoView, or loadImage would be passed a null address.
        initIntent();
        initTitleBar();

        initPhotoView();
    }

    /**
     * 预览大图
     */
    private void initPhotoView() {
        // The preview is built in code and appended to the container instead of being declared in
        // the layout.
        PhotoPreview previewView = new PhotoPreview(getApplicationContext());
        mLlPreviewContainer.addView(previewView);
        previewView.loadImage(mLoadedUrl);
        previewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isUp){
                    // setFillAfter(true) keeps the bar at the animation's end position, so the
                    // next tap starts from where it stopped.
                    new AnimationUtil(getApplicationContext(), R.anim.translate_up)
                            .setInterpolator(new LinearInterpolator()).setFillAfter(true).startAnimation(mTitleBar);
                    isUp = true;
                }else{
                    new AnimationUtil(getApplicationContext(), R.anim.translate_down_current)
                            .setInterpolator(new LinearInterpolator()).setFillAfter(true).startAnimation(mTitleBar);
                    isUp = false;
                }
            }
        });
    }

    /**
     * 用来初始化图片的标题栏
     */
    private void initTitleBar() {
        mTitleBar.setOpenShotScreen(false);
        mTitleBar.setTitle("在线预览");
        mTitleBar.setLeftClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化intent
     */
    private void initIntent() {
        // A missing "load_url" key yields an empty string rather than null.
        mLoadedUrl = getIntent().getExtras().getString("load_url", "");
        MSLog.i("PreviewActivity", "在线预览吐图片地址：" + mLoadedUrl);
    }

}
