/*
 * Pairs one animation bitmap with its delay value, both set by the constructor.
 */
package com.prilevex.imaging;

import android.graphics.Bitmap;

public class AnimationImageFrame {
    public AnimationImageFrame(Bitmap image, int delay) {
        this.image = image;
        this.delay = delay;
    }

    public Bitmap image;
    public int delay;
}
