// Replacement for the Fragmentation library (me.yokeyword:fragmentation): SupportFragment, a fragment that
// loads child root fragments, starts fragments over itself, and may take the back key.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragment extends Fragment implements ISupportFragment {

    protected FragmentActivity _mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = (FragmentActivity) context;
    }

    /** Loads a root fragment among this fragment's children. */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        TransactionDelegate.loadRoot(getChildFragmentManager(), containerId, 0, toFragment);
    }

    /** Finds a fragment among this fragment's children. */
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return TransactionDelegate.find(getChildFragmentManager(), fragmentClass);
    }

    /** Shows toFragment over this one in the same container; back returns here. */
    public void start(ISupportFragment toFragment) {
        TransactionDelegate.start(this, toFragment);
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    protected void hideSoftInput() {
        View view = _mActivity == null ? null : _mActivity.getCurrentFocus();
        if (view == null) {
            view = getView();
        }
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        boolean open = transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN;
        if (nextAnim == 0 && (open || transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                && _mActivity instanceof SupportActivity) {
            FragmentAnimator animator = ((SupportActivity) _mActivity).getFragmentAnimator();
            if (animator != null) {
                return animator.create(open, enter);
            }
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }
}
