// Replacement for the Fragmentation library (me.yokeyword:fragmentation): DefaultHorizontalAnimator,
// started fragments slide in from the right and popped ones slide out to it.
package me.yokeyword.fragmentation.anim;

public class DefaultHorizontalAnimator extends FragmentAnimator {

    public DefaultHorizontalAnimator() {
        super(1f, 0f);
    }
}
