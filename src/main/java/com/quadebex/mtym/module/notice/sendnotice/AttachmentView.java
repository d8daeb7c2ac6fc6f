/*
 * Shows one attachment as a row: the constructor inflates the row layout into this FrameLayout and
 * binds its four child views, then bindDoc or bindImage fills the icon, title and size. The delete
 * label passes this view to the registered OnDeleteListener, so setListener should be called
 * before the row can be tapped. The title from the last bind call is kept for getTitle.
 */
package com.quadebex.mtym.module.notice.sendnotice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.tools.UrlTools;

public class AttachmentView extends FrameLayout {

    @BindView(R.id.iv_icon)
    ImageView mIvIcon;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_size)
    TextView mTvSize;
    @BindView(R.id.tv_delete)
    TextView mTvDelete;

    public static final int TYPE_DOC = 0;
    public static final int TYPE_IMAGE = 1;

    private OnDeleteListener listener;

    public void setListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    private String mTitle;

    public AttachmentView(Context context) {
        super(context);
        // Passing this as the inflate parent attaches the layout to this view, so binding must
        // happen before initView uses mTvDelete.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.view_attachment_bxy, this));
        initView();
    }

    private void initView() {
        mTvDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row hands itself over so the listener can tell which attachment to remove.
                listener.delete(AttachmentView.this);
            }
        });
    }


    public interface OnDeleteListener {
        void delete(AttachmentView attachmentView);
    }

    public String getTitle() {
        // Null until bindDoc or bindImage has run.
        return mTitle;
    }

    /*
       doc
    * */
    public void bindDoc(String fileUrl, String title, String size) {
        // Lowercasing makes the checks case-blind; for example "Report.PDF" gives "pdf" and the
        // PDF icon.
        String suffix = UrlTools.getSuffix(fileUrl).toLowerCase();
        // Matching uses contains and the first hit wins, so a "docx" suffix is caught by the "doc"
        // test.
        if (suffix.contains("pdf"))
            mIvIcon.setBackgroundResource(R.drawable.file_pdf_new);
        else if (suffix.contains("ppt") || suffix.contains("pptx"))
            mIvIcon.setBackgroundResource(R.drawable.file_ppt_new);
        else if (suffix.contains("doc") || suffix.contains("docx"))
            mIvIcon.setBackgroundResource(R.drawable.file_word_new);
        else if (suffix.contains("xls") || suffix.contains("xlsx"))
            mIvIcon.setBackgroundResource(R.drawable.file_excel_new);
        else if (suffix.contains("txt"))
            mIvIcon.setBackgroundResource(R.drawable.file_txt_new);
        else
            mIvIcon.setBackgroundResource(R.drawable.file_other_new);
        mTitle = title;
        mTvTitle.setText(title);
        mTvSize.setText(size);
    }

    /*
   image
* */
    public void bindImage(String imageUrl, String title, String size) {
        // The URL is read as a local file path; if it can't be decoded the bitmap is null and the
        // icon is cleared.
        Bitmap bitmap = getBitmapFromUrl(imageUrl, 320, 480);
        mIvIcon.setImageBitmap(bitmap);
        mTitle = title;
        mTvTitle.setText(title);
        mTvSize.setText(size);
    }

    /**
     * Decodes the whole file, then stretches it to an exact box without keeping its aspect ratio,
     * returning null if decoding fails.
     */
    private Bitmap getBitmapFromUrl(String url, double toWidth, double toHeigt) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(url);
        if (bmp == null) {
            return null;
        }
        options.inJustDecodeBounds = false;
        int originalWidth = bmp.getWidth();
        int originalHeigt = bmp.getHeight();
        float scaleX = 1, scaleY = 1;
        Matrix matrix = new Matrix();
        //判断需要缩放的方向
        if (originalWidth > originalHeigt) {
            scaleX = (float) (toHeigt / originalWidth);
            scaleY = (float) (toWidth / originalHeigt);
        } else {
            scaleX = (float) (toWidth / originalWidth);
            scaleY = (float) (toHeigt / originalHeigt);
        }
        matrix.postScale(scaleX, scaleY);
        // Filtering is on to smooth the resized pixels.
        Bitmap scaledBitmap = Bitmap.createBitmap(bmp, 0, 0, originalWidth, originalHeigt, matrix, true);
        // createBitmap may hand back the source itself when no scaling is needed
        if (bmp != null && bmp != scaledBitmap && !bmp.isRecycled()) {
            bmp.recycle();
        }
        return scaledBitmap;
    }
}
