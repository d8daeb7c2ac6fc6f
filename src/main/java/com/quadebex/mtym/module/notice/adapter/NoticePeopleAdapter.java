/*
 * Pages for the recipients of one notice. With `isShowAll` there is a single page listing all
 * recipients; otherwise page 0 lists readers and page 1 non-readers. Each fragment is created on
 * first request with the notice id and cached in a field, so later `getItem` calls for that page
 * return the same instance. `getCount` returns 1 or 2 to match, and any other position returns
 * null.
 */
package com.quadebex.mtym.module.notice.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quadebex.mtym.module.notice.PeopleAllSendFragment;
import com.quadebex.mtym.module.notice.PeopleReadFragment;
import com.quadebex.mtym.module.notice.PeopleUnReadFragment;

public class NoticePeopleAdapter extends FragmentPagerAdapter {

    private PeopleUnReadFragment mUnReadFragment;
    private PeopleReadFragment mReadFragment;
    private PeopleAllSendFragment mAllSendFragment;
    private String mNoticeId;
    private boolean isShowAll;
    public NoticePeopleAdapter(FragmentManager fm, String noticeId, boolean isShowAll) {
        super(fm);
        mNoticeId = noticeId;
        this.isShowAll = isShowAll;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                if (isShowAll) {
                    if (mAllSendFragment == null) {
                        mAllSendFragment = PeopleAllSendFragment.newInstance(mNoticeId);
                    }
                    return mAllSendFragment;
                }
                if (mReadFragment == null) {
                    mReadFragment = PeopleReadFragment.newInstance(mNoticeId);
                }
                return mReadFragment;
            case 1:
                if (mUnReadFragment == null) {
                    mUnReadFragment = PeopleUnReadFragment.newInstance(mNoticeId);
                }
                return mUnReadFragment;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return isShowAll ? 1 : 2;
    }
}
