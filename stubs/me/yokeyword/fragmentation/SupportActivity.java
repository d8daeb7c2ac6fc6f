// Replacement for the Fragmentation library (me.yokeyword:fragmentation): SupportActivity, an activity
// that loads root fragments, shows and hides them, finds them, and passes the back key to them.
package me.yokeyword.fragmentation;

import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivity extends AppCompatActivity {

    private FragmentAnimator mFragmentAnimator;

    /** The animations of its fragments' start and pop; by default they slide up and down. */
    public FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator(0f, 1f);
    }

    FragmentAnimator getFragmentAnimator() {
        if (mFragmentAnimator == null) {
            mFragmentAnimator = onCreateFragmentAnimator();
        }
        return mFragmentAnimator;
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        TransactionDelegate.loadRoot(getSupportFragmentManager(), containerId, 0, toFragment);
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        TransactionDelegate.loadRoot(getSupportFragmentManager(), containerId, showPosition, toFragments);
    }

    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        TransactionDelegate.showHide(getSupportFragmentManager(), showFragment, hideFragment);
    }

    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return TransactionDelegate.find(getSupportFragmentManager(), fragmentClass);
    }

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    /** The top fragment gets the back key first, then the back stack is popped; else the activity ends. */
    public void onBackPressedSupport() {
        if (!TransactionDelegate.dispatchBack(getSupportFragmentManager())) {
            ActivityCompat.finishAfterTransition(this);
        }
    }
}
