package com.quadebex.mtym.module.report.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.mtym.R;

public class FujianView extends FrameLayout {


    private Delete listener;

    public void setListener(Delete listener) {
        this.listener = listener;
    }

    public interface Delete {

        void delete(FujianView view);

    }

    private ImageView fujianImageFrame;
    private TextView fujianTextView;

    public FujianView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_report_fujian, this);
        initView();
    }

    private void initView() {
        fujianImageFrame = (ImageView) findViewById(R.id.view_fujian_ImageFrame);
        fujianTextView = (TextView) findViewById(R.id.view_fujian_TextView);
        findViewById(R.id.view_fujian_Delete).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row does not remove itself; the owner decides what delete means, and the
                // listener must be set before a tap.
                listener.delete(FujianView.this);
            }
        });
    }

    /**
     * The name passed to bind, returned by getData; it is not the path.
     */
    private String imagName;

    public String getData() {
        return imagName;
    }

    public void bind(String path, String name) {
        imagName = name;
        Bitmap bitmap = getBitmapFromUrl(path, 320, 480);
        fujianImageFrame.setImageBitmap(bitmap);
        fujianTextView.setText(name);
    }

    /**
     * Scales to a fixed 320x480 box when the source is portrait or square and to 480x320 when it
     * is landscape, without keeping the aspect ratio. For example, 640x960 gives 0.5 and 0.5, so
     * 320x480, and 1000x1000 gives 0.32 and 0.48, so 320x480. A file that does not decode gives
     * null.
     */
    private Bitmap getBitmapFromUrl(String adjustphoto, double dh, double dw) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(adjustphoto, opts);
        int shortSide = Math.min(opts.outWidth, opts.outHeight);
        int longSide = Math.max(opts.outWidth, opts.outHeight);
        opts.inSampleSize = Math.max(1, Math.min(shortSide / (int) dh, longSide / (int) dw));
        opts.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(adjustphoto, opts);
        if (bitmap == null) {
            return null;
        }
        int w1 = bitmap.getWidth();
        int h1 = bitmap.getHeight();
        float scaleWidth = 0;
        float scaleHeight = 0;
        Matrix matrix = new Matrix();
        if (w1 <= h1) {
            scaleWidth = (float) (dh / w1);
            scaleHeight = (float) (dw / h1);
        } else {
            scaleWidth = (float) (dw / w1);
            scaleHeight = (float) (dh / h1);
        }
        matrix.postScale(scaleWidth, scaleHeight);
        // The source is recycled right after the scaled copy is made, so only the copy is kept,
        // unless createBitmap returned the source itself.
        Bitmap newPic = Bitmap.createBitmap(bitmap, 0, 0, w1, h1, matrix, true);
        if (newPic != bitmap && bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return newPic;
    }
}
