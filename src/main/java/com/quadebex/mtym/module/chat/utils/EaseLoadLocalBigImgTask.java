/*
 * Decodes a local image file off the UI thread, scaled to the given width and height, and shows it
 * in a photo view. onPreExecute shows the progress bar in place of the photo view only when the
 * file reports a nonzero rotation. onPostExecute always hides the bar and shows the view. It
 * caches a decoded bitmap under its path, or uses a bundled default image when decoding returned
 * null.
 */
package com.quadebex.mtym.module.chat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.bramerel.photoselector.util.ImageUtil;
import com.quadebex.mtym.R;
import com.quadebex.mtym.module.chat.widget.photoview.EasePhotoView;

public class EaseLoadLocalBigImgTask
        extends AsyncTask<Void, Void, Bitmap> {
    private Context context;
    private int height;
    private String path;
    private EasePhotoView photoView;
    private ProgressBar pb;
    private int width;

    public EaseLoadLocalBigImgTask(Context context, String path, EasePhotoView photoView, ProgressBar pb, int width, int height) {
        this.context = context;
        this.path = path;
        this.photoView = photoView;
        this.pb = pb;
        this.width = width;
        this.height = height;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        // Runs on a background thread, so only the decode happens here; every view change stays in
        // the UI-thread callbacks.
        return ImageUtil.decodeScaleImage(this.path, this.width, this.height);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        this.pb.setVisibility(View.INVISIBLE);
        this.photoView.setVisibility(View.VISIBLE);
        if (bitmap != null) {
            // Only real decodes are cached, so the default image is never stored under a failed
            // path.
            EaseImageCache.getInstance().put(this.path, bitmap);
        } else {
            bitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.default_img);
        }
        this.photoView.setImageBitmap(bitmap);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (ImageUtil.readPictureDegree(this.path) != 0) {
            this.pb.setVisibility(View.VISIBLE);
            this.photoView.setVisibility(View.INVISIBLE);
            return;
        }
        this.pb.setVisibility(View.INVISIBLE);
        this.photoView.setVisibility(View.VISIBLE);
    }
}
