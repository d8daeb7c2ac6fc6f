/*
 * Shows one attachment row: an inflated layout whose icon, title and size are filled from a file
 * URL, using either a file-type icon picked from the suffix or a downscaled bitmap decoded from
 * that path. Taps on the row container go to an OnCustomClickListener along with this view, so the
 * owner can read its title, url and online url back. The divider line can be shown or hidden per
 * row.
 */
package com.quadebex.mtym.module.supervise.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.tools.UrlTools;

public class AttachView extends FrameLayout {

    @BindView(R.id.rl_container)
    RelativeLayout mRlContainer;
    @BindView(R.id.iv_icon)
    ImageView mIvIcon;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_size)
    TextView mTvSize;
    @BindView(R.id.tv_delete)
    TextView mTvDelete;
    @BindView(R.id.v_line)
    View vLine;
    public static final int TYPE_DOC = 0;
    public static final int TYPE_IMAGE = 1;
    private String mTitle;
    private String mUrl;
    private OnCustomClickListener listener;
    /**
     * Kept apart from mUrl, which bindData and bindImage fill; this one is set only through
     * setOnlineUrl and stays null until then.
     */
    private String mOnlineUrl;

    public void setCustomListener(OnCustomClickListener listener) {
        this.listener = listener;
    }

    public AttachView(Context context) {
        super(context);
        // Inflating with this as root attaches the layout to this FrameLayout, so the binding must
        // run after it and before initView touches mRlContainer.
        View view = LayoutInflater.from(context).inflate(R.layout.view_attach, this);
        ButterKnife.bind(this, view);
        initView();
    }

    private void initView() {
        mRlContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this row along so that one listener can serve many rows; it uses whatever
                // listener setCustomListener last stored.
                listener.open(AttachView.this);
            }
        });
    }


    public String getTitle() {
        return mTitle;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * @return 返回网络url，没有则返回null
     */
    public String getOnlineUrl() {
        return mOnlineUrl;
    }

    public void setOnlineUrl(String url) {
        mOnlineUrl = url;
    }

    public void bindData(String url, String title, String size) {
        // Lowercasing lets "PDF" match like "pdf". The checks below run in order and the first
        // substring match wins, so suffix "docx" contains "doc" and gets the Word icon.
        String suffix = UrlTools.getSuffix(url).toLowerCase();
        if (suffix.contains("pdf")) {
            mIvIcon.setBackgroundResource(R.drawable.file_pdf_new);
        } else if (suffix.contains("ppt") || suffix.contains("pptx")) {
            mIvIcon.setBackgroundResource(R.drawable.file_ppt_new);
        } else if (suffix.contains("doc") || suffix.contains("docx")) {
            mIvIcon.setBackgroundResource(R.drawable.file_word_new);
        } else if (suffix.contains("xls") || suffix.contains("xlsx")) {
            mIvIcon.setBackgroundResource(R.drawable.file_excel_new);
        } else if (suffix.contains("txt")) {
            mIvIcon.setBackgroundResource(R.drawable.file_txt_new);
        } else if (suffix.contains("jpg") || suffix.contains("png") || suffix.contains("jpeg") || suffix.contains("bmp")) {
            mIvIcon.setBackgroundResource(R.drawable.file_image_new);
        } else if (suffix.contains("mp4")) {
            mIvIcon.setBackgroundResource(R.drawable.file_video_new);
        } else {
            mIvIcon.setBackgroundResource(R.drawable.file_other_new);
        }
        // Title and url are stored so the click listener can read them back through getTitle and
        // getUrl.
        mTitle = title;
        mUrl = url;
        mTvTitle.setText(title);
        mTvSize.setText(size);
    }

    /**
     * 处理图片
     *
     * @param url
     * @param title
     * @param size
     */
    public void bindImage(String url, String title, String size) {
        // The url is read as a local file path here; when it cannot be decoded, setImageBitmap
        // receives null.
        Bitmap bitmap = getBitmapFromUrl(url, 320, 480);
        mIvIcon.setImageBitmap(bitmap);
        mTitle = title;
        mUrl = url;
        mTvTitle.setText(title);
        mTvSize.setText(size);
    }

    /*************************************************图片压缩***********************************************************/

    /**
     * 定比例 压缩图片
     *
     * @param url          图片路径
     * @param targetWidth  设定宽
     * @param targetHeight 设定高
     * @return bitmap
     */
    private Bitmap getBitmapFromUrl(String url, double targetWidth, double targetHeight) {
        BitmapFactory.Options options1 = new BitmapFactory.Options();
        options1.inJustDecodeBounds = true;
        // Decodes the whole image at full size from the file path, and returns null when the file
        // is missing or is not a decodable image.
        Bitmap bitmap = BitmapFactory.decodeFile(url);
        if (bitmap == null) {
            return null;
        }
        options1.inJustDecodeBounds = false;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth;
        float scaleHeight;
        // Each side is scaled on its own to fill the target box, turned to match the image. With
        // bindImage's 320 by 480, a 1000x2000 image gets 0.32 and 0.24 and becomes 320x480, while
        // a 2000x1000 image gets 0.24 and 0.32 and becomes 480x320.
        if (w <= h) {
            scaleWidth = (float) (targetWidth / w);
            scaleHeight = (float) (targetHeight / h);
        } else {
            scaleWidth = (float) (targetHeight / w);
            scaleHeight = (float) (targetWidth / h);
        }
        matrix.postScale(scaleWidth, scaleHeight);// 长和宽放大缩小的比例
        // Filtering smooths the scaled pixels. The result can be the very same object as the
        // source, so the source is recycled only when they differ.
        Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        if (bmp != bitmap && bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return bmp;
    }


    /**
     * Implemented by the owner to react when a row's container is tapped.
     */
    public interface OnCustomClickListener {
        void open(AttachView view);
    }

    /**
     * Takes a View visibility constant such as View.GONE; the null check skips the call when the
     * line is not bound.
     */
    public void setLineVisible(int visible) {
        if (vLine != null) vLine.setVisibility(visible);
    }
}
