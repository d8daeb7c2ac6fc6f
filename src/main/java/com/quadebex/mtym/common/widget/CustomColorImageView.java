/*
 * Image view that greys out images whose vibrant color is bright. Each of the four image setters
 * first lets the parent set the image and then calls setImageTint. setImageTint handles only
 * bitmap drawables and keeps the tinted wrapper in mDrawable. Images set through any other path
 * are not checked.
 */
package com.quadebex.mtym.common.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class CustomColorImageView extends AppCompatImageView {

    /**
     * The tinted wrapper last installed here. Comparing against it stops setImageTint from
     * processing an image it has already tinted.
     */
    private Drawable mDrawable;

    public CustomColorImageView(Context context) {
        super(context);
        init();
    }

    public CustomColorImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomColorImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        setImageTint();
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        setImageTint();
    }

    @Override
    public void setImageURI(@Nullable Uri uri) {
        super.setImageURI(uri);
        setImageTint();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        setImageTint();
    }

    /**
     * Tints bright images gray, judged by the luminance of the vibrant color.
     */
    public void setImageTint() {
        Drawable d = getDrawable();
        // Skips the image this method already tinted and any drawable that is not a
        // BitmapDrawable.
        if (mDrawable != d && d instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
            Palette palette = Palette.generate(bitmap);
            // White is the fallback when Palette finds no vibrant swatch, so such images count as
            // bright and get tinted.
            int Vibrant = palette.getVibrantColor(Color.WHITE);
            int r = Color.red(Vibrant);
            int g = Color.green(Vibrant);
            int b = Color.blue(Vibrant);
            // Weighted luminance of the swatch, from 0 to 255. For example, pure yellow
            // (255,255,0) gives 76+149+0, which truncates to 225 > 128, so it is tinted; pure blue
            // (0,0,255) gives 29 and is left as is.
            int light = (int) (0.299 * r + 0.587 * g + 0.114 * b);
            if (light > 128) {
                mDrawable = DrawableCompat.wrap(d);
                DrawableCompat.setTintList(mDrawable, ColorStateList.valueOf(0xFF666666));
                // Calls super directly so that the overridden setImageDrawable does not run
                // setImageTint again on the wrapper.
                super.setImageDrawable(mDrawable);
            }
        }
    }
}
