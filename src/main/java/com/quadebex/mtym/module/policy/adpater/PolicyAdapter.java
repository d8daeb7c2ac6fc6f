/*
 * Feeds a pager from a fixed list of fragments: getItem returns the list entry at the page index
 * and getCount its size.
 */
package com.quadebex.mtym.module.policy.adpater;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of the policy screens, one fragment each, in order.
 */
public class PolicyAdapter extends FragmentPagerAdapter {
    /**
     * Kept by reference as given; its order is the page order, and a page index outside 0 to
     * size-1 throws from List.get.
     */
    private final List<? extends Fragment> mFragments;

    public PolicyAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
