package com.quadebex.mtym.module.notice.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quadebex.mtym.module.notice.allclass.NoticeClassItemFragment;
import com.quadebex.mtym.module.notice.bean.NoticeClass;

import java.util.List;

/**
 * Supplies one NoticeClassItemFragment page for each NoticeClass in the list, so the page count
 * follows the list size.
 */
public class NoticeClassPageAdapter extends FragmentPagerAdapter {

    private final List<NoticeClass> mData;
    public NoticeClassPageAdapter(FragmentManager fm, List<NoticeClass> Data) {
        super(fm);
        mData = Data;
    }

    @Override
    public Fragment getItem(int position) {
        // Each page is created from its entry's type id with the flag false. FragmentPagerAdapter
        // calls this only when the page's fragment is not already held by the manager.
        return NoticeClassItemFragment.newInstance(mData.get(position).getTypeid(), false);
    }

    @Override
    public int getCount() {
        return mData.size();
    }
}
