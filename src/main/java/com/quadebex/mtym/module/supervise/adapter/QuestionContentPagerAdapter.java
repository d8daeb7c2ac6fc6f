/*
 * Pages one QuestionContentFragment per question category, passing each fragment its category's
 * typeid under the argument key typeid.
 */
package com.quadebex.mtym.module.supervise.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quadebex.mtym.module.supervise.all.QuestionContentFragment;
import com.quadebex.mtym.module.supervise.bean.QuestionCategory;

import java.util.ArrayList;

public class QuestionContentPagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<QuestionCategory> entityList;

    public QuestionContentPagerAdapter(FragmentManager fm, ArrayList<QuestionCategory> entityList) {
        super(fm);
        this.entityList = entityList;
    }

    /**
     * FragmentPagerAdapter calls this only when no fragment exists yet for a position. A fresh
     * fragment is built each time, with its arguments set before it is attached.
     */
    @Override
    public Fragment getItem(int position) {
        Bundle arguments = new Bundle();
        arguments.putString("typeid",entityList.get(position).getTypeid());
        Fragment fragment = new QuestionContentFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getCount() {
        return entityList.size();
    }
}
