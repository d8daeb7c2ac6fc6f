/*
 * Builds one WarningHasContentFragment for each list entry in a view pager, passing the entry's
 * org value as that fragment's type id. The page count follows the list size.
 */
package com.quadebex.mtym.module.warning.has;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quadebex.mtym.module.warning.bean.Warning;

import java.util.List;

public class WarningHasContentPagerAdapter extends FragmentPagerAdapter {

    private final List<Warning> mData;

    public WarningHasContentPagerAdapter(FragmentManager fm, List<Warning> data) {
        super(fm);

        mData = data;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is made on every call; FragmentPagerAdapter calls this only for pages it
        // has not created yet.
        return WarningHasContentFragment.newInstance(mData.get(position).getOrg());
    }


    @Override
    public int getCount() {
        return mData.size();
    }
}
