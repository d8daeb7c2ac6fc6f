// Replacement for the Fragmentation library (me.yokeyword:fragmentation): FragmentAnimator, the slide a
// started fragment comes in with and a popped one goes out with, built in code.
package me.yokeyword.fragmentation.anim;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class FragmentAnimator {

    private static final long DURATION = 300;

    private final float mDx;
    private final float mDy;

    /** dx, dy: where a started fragment comes from, in parts of its own width and height. */
    public FragmentAnimator(float dx, float dy) {
        mDx = dx;
        mDy = dy;
    }

    /**
     * The animation of one fragment of a start (open) or a pop; enter tells if it is the one shown.
     * The fragment left below a start keeps still but lasts as long, so it stays visible meanwhile.
     */
    public Animation create(boolean open, boolean enter) {
        Animation anim;
        if (open && enter) {
            anim = slide(mDx, mDy, 0, 0);
        } else if (!open && !enter) {
            anim = slide(0, 0, mDx, mDy);
        } else if (open) {
            anim = new AlphaAnimation(1, 1);
        } else {
            return null;
        }
        anim.setDuration(DURATION);
        return anim;
    }

    private static Animation slide(float fromX, float fromY, float toX, float toY) {
        return new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
    }
}
