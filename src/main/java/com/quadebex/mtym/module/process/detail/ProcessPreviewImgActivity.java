/*
 * Shows a single image from a URL and lets the user annotate it. initIntent reads the process and
 * URL; initPhotoView adds a PhotoPreview to the container and loads the URL, and each tap on the
 * image slides the title bar up or back down, tracked by isUp. The postal button works as in
 * ProcessPreviewActivity: with a process id it screenshots the screen and opens
 * ProcessPostalActivity.
 */
package com.quadebex.mtym.module.process.detail;

import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bramerel.photoselector.ui.PhotoPreview;
import com.bramerel.photoselector.util.AnimationUtil;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.process.ImageUtil;

public class ProcessPreviewImgActivity extends BxySwipeBackActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.ll_process_img_preview_container)
    LinearLayout mLlPreviewContainer;

    private com.quadebex.mtym.module.process.model.bean.Process mProcess;
    //在线预览地址
    private String mLoadedUrl;
    /**
     * True while the title bar is slid up; it starts false, so the first tap plays the up
     * animation.
     */
    private boolean isUp;

    @Override
    protected int getContentView() {
        return R.layout.activity_process_preview_img;
    }

    @Override
    public void initView() {
        initIntent();
        initTitleBar();
        initPhotoView();
    }

    private void initPhotoView() {
        PhotoPreview preview = new PhotoPreview(getApplicationContext());
        mLlPreviewContainer.addView(preview);
        preview.loadImage(mLoadedUrl);
        preview.setOnClickListener(v -> {
            if (!isUp) {
                // setFillAfter keeps the bar at the animation's end position, so the next tap
                // plays the down animation from there and resets isUp.
                new AnimationUtil(getApplicationContext(), R.anim.translate_up).
                        setInterpolator(new LinearInterpolator()).setFillAfter(true).startAnimation(mTitleBar);
                isUp = true;
            } else {
                new AnimationUtil(getApplicationContext(), R.anim.translate_down_current).
                        setInterpolator(new LinearInterpolator()).setFillAfter(true).startAnimation(mTitleBar);
                isUp = false;
            }
        });
    }

    private void initTitleBar() {
        mTitleBar.setOpenShotScreen(false);
        mTitleBar.setTitle("在线预览");
        mTitleBar.setLeftClickListener(v -> finish());
    }

    private void initIntent() {
        mProcess = (com.quadebex.mtym.module.process.model.bean.Process) getIntent().getSerializableExtra("process");
        // As in the web preview, the intent must carry extras; a missing load_url gives an empty
        // string.
        mLoadedUrl = getIntent().getExtras().getString("load_url", "");
        MSLog.i("PreviewActivity", "在线预览地址：" + mLoadedUrl);
    }

    @OnClick(R.id.btn_postal)
    public void postal() {
        if (Tools.isFastClick()) {
            return;
        }
        // Without a process id there is no folder to save into, so the tap is ignored.
        if (mProcess == null || mProcess.getId() == null) {
            return;
        }
        ProcessPostalActivity.start(mContext, ImageUtil.shotActivityNoStatusBar(mContext), mProcess.getId());
    }
}
