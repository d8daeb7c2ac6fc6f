package com.quadebex.mtym.module.showroom.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.quadebex.mtym.module.showroom.judge.ExhibitionJudgeSortItemFragment;

import java.util.List;

/**
 * The approver's department statistics pages, one per department, in list order. A reload puts
 * new fragments into the same list, so every page is rebuilt on notifyDataSetChanged.
 */
public class ExhibitionSortContentPagerAdapter extends FragmentStatePagerAdapter {

    private final List<ExhibitionJudgeSortItemFragment> fragments;

    public ExhibitionSortContentPagerAdapter(FragmentManager fragmentManager, List<ExhibitionJudgeSortItemFragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
