// Replacement for the CombineBitmap library: loads several pictures (through Glide, a failed one
// replaced by the placeholder), combines them with the layout manager off the main thread and
// shows the result in the ImageView. Sizes are in px.
package com.othershe.combinebitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.othershe.combinebitmap.layout.WechatLayoutManager;
import com.othershe.combinebitmap.listener.OnProgressListener;

import java.util.concurrent.ExecutionException;

public class CombineBitmap {

    public static Builder init(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private WechatLayoutManager layoutManager = new WechatLayoutManager();
        private int size, gap, gapColor, placeholder;
        private String[] urls = new String[0];
        private ImageView imageView;
        private OnProgressListener progressListener;

        Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setLayoutManager(WechatLayoutManager layoutManager) {
            this.layoutManager = layoutManager;
            return this;
        }

        public Builder setSize(int size) {
            this.size = size;
            return this;
        }

        public Builder setGap(int gap) {
            this.gap = gap;
            return this;
        }

        public Builder setGapColor(int gapColor) {
            this.gapColor = gapColor;
            return this;
        }

        public Builder setPlaceholder(int placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public Builder setUrls(String... urls) {
            this.urls = urls;
            return this;
        }

        public Builder setImageView(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        public Builder setOnProgressListener(OnProgressListener progressListener) {
            this.progressListener = progressListener;
            return this;
        }

        public void build() {
            if (progressListener != null) progressListener.onStart();
            new Thread(() -> {
                Bitmap[] bitmaps = new Bitmap[urls.length];
                for (int i = 0; i < urls.length; i++) bitmaps[i] = load(urls[i]);
                Bitmap result = layoutManager.combineBitmap(size, gap, gapColor, bitmaps);
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (imageView != null) imageView.setImageBitmap(result);
                    if (progressListener != null) progressListener.onComplete(result);
                });
            }).start();
        }

        private Bitmap load(String url) {
            try {
                return Glide.with(context).asBitmap().load(url).submit(size, size).get();
            } catch (InterruptedException | ExecutionException e) {
                return placeholderBitmap();
            }
        }

        private Bitmap placeholderBitmap() {
            if (placeholder == 0) return null;
            Drawable drawable = ContextCompat.getDrawable(context, placeholder);
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, size, size);
            drawable.draw(new Canvas(bitmap));
            return bitmap;
        }
    }
}
