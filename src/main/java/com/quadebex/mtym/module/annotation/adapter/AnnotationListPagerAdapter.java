/*
 * Feeds a ViewPager from a fixed list of fragments, page n being fragmentList.get(n).
 */
package com.quadebex.mtym.module.annotation.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The annotation list pages, one per fragment, in list order.
 */
public class AnnotationListPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragmentList;

    public AnnotationListPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragmentList) {
        super(fragmentManager);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only for a page it has not yet added to the manager;
        // afterwards it reuses the fragment it already holds.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
