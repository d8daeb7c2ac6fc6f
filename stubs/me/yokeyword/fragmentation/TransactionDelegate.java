// Replacement for the Fragmentation library (me.yokeyword:fragmentation): the fragment transactions that
// SupportActivity and SupportFragment share. Fragments are tagged with their class name.
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

final class TransactionDelegate {

    private TransactionDelegate() {
    }

    /** Adds the fragments to the container, all hidden but the one at showPosition; no back stack. */
    static void loadRoot(FragmentManager fm, int containerId, int showPosition, ISupportFragment... fragments) {
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment f = (Fragment) fragments[i];
            ft.add(containerId, f, f.getClass().getName());
            if (i != showPosition) {
                ft.hide(f);
            }
        }
        ft.commit();
    }

    static <T extends ISupportFragment> T find(FragmentManager fm, Class<T> fragmentClass) {
        Fragment f = fm.findFragmentByTag(fragmentClass.getName());
        return fragmentClass.isInstance(f) ? fragmentClass.cast(f) : null;
    }

    /** Puts to over from in from's container; back pops it. */
    static void start(Fragment from, ISupportFragment to) {
        Fragment f = (Fragment) to;
        String tag = f.getClass().getName();
        from.getFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .add(from.getId(), f, tag)
                .hide(from)
                .addToBackStack(tag)
                .commit();
    }

    static void showHide(FragmentManager fm, ISupportFragment show, ISupportFragment hide) {
        fm.beginTransaction().show((Fragment) show).hide((Fragment) hide).commit();
    }

    /**
     * Gives the back key to the fragment on top of fm (its children first), then pops fm's back stack.
     * Returns false when nothing took it.
     */
    static boolean dispatchBack(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof ISupportFragment && f.isAdded() && !f.isHidden() && f.getUserVisibleHint()) {
                if (dispatchBack(f.getChildFragmentManager()) || ((ISupportFragment) f).onBackPressedSupport()) {
                    return true;
                }
                break;
            }
        }
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            return true;
        }
        return false;
    }
}
