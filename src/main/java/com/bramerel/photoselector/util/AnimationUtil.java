package com.bramerel.photoselector.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * Chainable wrapper of an animation loaded from an anim resource.
 */
public class AnimationUtil {

    private final Animation mAnimation;

    public AnimationUtil(Context context, int animId) {
        mAnimation = AnimationUtils.loadAnimation(context, animId);
    }

    public AnimationUtil setInterpolator(Interpolator interpolator) {
        mAnimation.setInterpolator(interpolator);
        return this;
    }

    public AnimationUtil setFillAfter(boolean fillAfter) {
        mAnimation.setFillAfter(fillAfter);
        return this;
    }

    public void startAnimation(View view) {
        view.startAnimation(mAnimation);
    }
}
