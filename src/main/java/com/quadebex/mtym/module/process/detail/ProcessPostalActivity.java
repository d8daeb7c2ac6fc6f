/*
 * Lets the user draw annotations over a screenshot and save the result as a PNG. start stores the
 * caller's bitmap through ImageUtil.saveShareImage and passes the returned Uri plus a folder name
 * as extras. initView reads them, sets up the title bar and loads the bitmap into the PaintView.
 * The color and stroke buttons step through fixed cycles kept in two index fields, and the draw
 * listener enables or disables undo and clear after each paint. Saving writes the drawing to a
 * timestamped file in that folder, bumps a shared-preferences counter and closes the screen.
 */
package com.quadebex.mtym.module.process.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.ralsavik.paintview.PaintView;
import com.ralsavik.paintview.pojo.DrawShape;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.process.ImageUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ProcessPostalActivity extends BxySwipeBackActivity {

    @BindView(R.id.paint_view)
    PaintView mPaintView;
    @BindView(R.id.iv_paint_color)
    ImageView mIvColor;
    @BindView(R.id.iv_paint_stroke)
    ImageView mIvStroke;
    @BindView(R.id.ll_paint_undo)
    LinearLayout mLlPaintUndo;
    @BindView(R.id.iv_paint_undo)
    ImageView mIvUndo;
    @BindView(R.id.ll_paint_clear)
    LinearLayout mLlPaintClear;
    @BindView(R.id.iv_paint_clear)
    ImageView mIvClear;
    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    /**
     * Color cycle position; it is incremented before the switch, so 0 means red is current and the
     * first tap selects blue.
     */
    private int mPaintColorIndex = 0;
    /**
     * Stroke cycle position, stepped the same way: from 0 the first tap selects width 10.
     */
    private int mPaintStrokeIndex = 0;
    private static final String BITMAP_URI = "bitmap_uri";
    private static final String SAVE_PATH_NAME = "save_path_name";
    private String mSaveDirectory;
    private String mSavePathName;

    @Override
    protected int getContentView() {
        return R.layout.activity_process_postal;
    }

    @Override
    protected void initView() {
        // Subfolder name under the image directory; the preview screens pass the process id here.
        mSavePathName = getIntent().getStringExtra(SAVE_PATH_NAME);
        MSLog.e("ProcessFloatView", "mSavePathName: " + mSavePathName);
        initTitleBar();
        initContent();
    }

    private void initTitleBar() {
        mTitleBar.setOpenShotScreen(false);
        mTitleBar.setTitle("批注");
        mTitleBar.setLeftClickListener(view -> {
            finish();
        });
        mTitleBar.setPostilVisibility(View.GONE);
        mTitleBar.setRightVisibility(View.VISIBLE);
        mTitleBar.setRightText("保存");
        mTitleBar.setRightClickListener(view -> {
            Bitmap bitmap = mPaintView.getBitmap(true);
            mSaveDirectory = App.getImageDirPath() + mSavePathName + "/";
            File photos = new File(mSaveDirectory);
            // mkdir creates only the last folder level, so App.getImageDirPath() must already
            // exist for the file below to have a directory.
            if (!photos.exists() ){
                photos.mkdir();
            }
            Date date = new Date(System.currentTimeMillis());
            // Names resolve to the second, so two saves within the same second target the same
            // file name.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA);
            String createTime = dateFormat.format(date);

            // 创建文件
            File file = new File(mSaveDirectory + createTime + ".png");
            ImageUtil.saveBitmap(bitmap, file.getAbsolutePath(), false);

            //统计
            int number = SPUtils.getInstance().getInt("processShotNumber", 0);
            SPUtils.getInstance().put("processShotNumber", number + 1);
            finish();
        });
    }

    private void initContent() {
        mSavePathName = getIntent().getStringExtra(SAVE_PATH_NAME);
        // The Uri extra is the one start produced from the caller's bitmap; setBitmap is skipped
        // when ImageUtil returns null.
        Bitmap bitmap = ImageUtil.getBitmapByUri(this, (Uri) getIntent().getParcelableExtra(BITMAP_URI));
        if (bitmap != null) {
            mPaintView.setBitmap(bitmap);
        }
        // The default pen is red at width 8, which matches index 0 of both the color and stroke
        // cycles below.
        mPaintView.setBgColor(Color.TRANSPARENT);
        mPaintView.setColorFromRes(R.color.paint_color_red);
        mPaintView.setTextColorFromRes(R.color.paint_color_red);
        mPaintView.setStrokeWidth(8);

        mPaintView.setOnDrawListener(new PaintView.OnDrawListener() {
            @Override
            public void afterPaintInit(int width, int height) {

            }

            @Override
            public void afterEachPaint(ArrayList<DrawShape> drawShapes) {
                // Runs after each paint with the full shape list: an empty list disables undo and
                // clear and shows their disabled icons, and any shape re-enables both.
                if (drawShapes.size() == 0) {
                    mLlPaintUndo.setClickable(false);
                    mIvUndo.setImageResource(R.drawable.paint_undo_disable);
                    mLlPaintClear.setClickable(false);
                    mIvClear.setImageResource(R.drawable.paint_clear_disable);
                } else {
                    mLlPaintUndo.setClickable(true);
                    mIvUndo.setImageResource(R.drawable.paint_undo);
                    mLlPaintClear.setClickable(true);
                    mIvClear.setImageResource(R.drawable.paint_clear);
                }
            }
        });
    }

    @OnClick(R.id.ll_paint_color)
    public void setPaintColor() {
        // Increment first, then pick: starting from 0 the taps give blue, black, red, blue and so
        // on. Case 2 stores -1 so the next increment lands on 0 (red); the default case is
        // unreachable while the index stays in -1..2.
        mPaintColorIndex++;
        switch (mPaintColorIndex) {
            case 0:
                mPaintView.setColorFromRes(R.color.paint_color_red);
                mPaintView.setTextColorFromRes(R.color.paint_color_red);
                // Both the color icon and the stroke icon take the pen color as their background.
                mIvColor.setBackgroundColor(getResources().getColor(R.color.paint_color_red));
                mIvStroke.setBackgroundColor(getResources().getColor(R.color.paint_color_red));
                break;
            case 1:
                mPaintView.setColorFromRes(R.color.paint_color_blue);
                mPaintView.setTextColorFromRes(R.color.paint_color_blue);
                mIvColor.setBackgroundColor(getResources().getColor(R.color.paint_color_blue));
                mIvStroke.setBackgroundColor(getResources().getColor(R.color.paint_color_blue));
                break;
            case 2:
                mPaintView.setColorFromRes(R.color.paint_color_black);
                mPaintView.setTextColorFromRes(R.color.paint_color_black);
                mIvColor.setBackgroundColor(getResources().getColor(R.color.paint_color_black));
                mIvStroke.setBackgroundColor(getResources().getColor(R.color.paint_color_black));
                mPaintColorIndex = -1;
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.ll_paint_stroke)
    public void setStroke() {
        // Alternates widths: from 0 the first tap gives 1 (width 10, index reset to -1), and the
        // next gives 0 (width 8). The stroke icon's minimum height follows the width.
        mPaintStrokeIndex++;
        switch (mPaintStrokeIndex) {
            case 0:
                mPaintView.setStrokeWidth(8);
                mIvStroke.setMinimumHeight(8);
                break;
            case 1:
                mPaintView.setStrokeWidth(10);
                mIvStroke.setMinimumHeight(10);
                mPaintStrokeIndex = -1;
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.ll_paint_undo)
    public void setUndo() {
        mPaintView.undo();
    }

    @OnClick(R.id.ll_paint_clear)
    public void setClear() {
        mPaintView.clear();
    }

    /**
     * The bitmap itself does not travel in the intent: saveShareImage stores it and its return
     * value goes out as BITMAP_URI, which initContent reads back as a Uri. savePathName becomes
     * the subfolder the save button writes into.
     */
    public static void start(Context context, Bitmap bitmap, String savePathName) {
        Intent intent = new Intent();
        intent.setClass(context, ProcessPostalActivity.class);
        intent.putExtra(BITMAP_URI, ImageUtil.saveShareImage(context, bitmap));
        intent.putExtra(SAVE_PATH_NAME, savePathName);
        context.startActivity(intent);
    }

    /**
     * 分享单张图片
     */
    private void shareSingleImage(Uri uri) {
        // Sends the Uri as EXTRA_STREAM with a generic image type through the system chooser.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/*");
        startActivity(Intent.createChooser(intent, "分享到"));
    }
}
