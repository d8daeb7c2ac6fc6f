package com.viewpagerindicator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quadebex.mtym.model.bean.InfoType;
import com.quadebex.mtym.module.information.fragment.InformationFragment;

import java.util.ArrayList;

/**
 * Pages of the news screen, one InformationFragment a category. A category from the server is
 * handed over by its id; the fixed "最新" and "收藏" tabs, which have none, by their title.
 */
public class TabPageAdapter extends FragmentPagerAdapter {
    private final ArrayList<InfoType> types;

    public TabPageAdapter(FragmentManager fm, ArrayList<InfoType> types) {
        super(fm);
        this.types = types;
    }

    @Override
    public Fragment getItem(int position) {
        InfoType type = types.get(position);
        Bundle args = new Bundle();
        args.putString("information", type.id != null ? type.id : type.title);
        InformationFragment fragment = new InformationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return types.get(position).title;
    }
}
