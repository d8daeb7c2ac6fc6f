package com.quadebex.mtym.module.notice;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import butterknife.BindView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.base.support.CommonFragmentPagerAdapter;
import com.quadebex.mtym.common.widget.IndicatorAdapter;
import com.quadebex.mtym.common.widget.SlowViewPager;
import com.quadebex.mtym.module.notice.allclass.NoticeAllClassFragment;
import com.quadebex.mtym.module.notice.allclass.NoticeClassItemFragment;
import com.quadebex.mtym.module.notice.mynotice.MyNoticeFragment;
import com.quadebex.mtym.module.notice.noread.NoticeNoReadFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class NoticeMainFragment extends BxySupportFragment {

    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.view_pager)
    SlowViewPager mViewPager;
    private MyNoticeFragment mMyNoticeFragment;
    private NoticeNoReadFragment mNoReadFragment;
    private NoticeClassItemFragment noticeClassItemFragment;

    public static NoticeMainFragment newInstance() {
        return new NoticeMainFragment();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_notice_main;
    }

    @Override
    protected void initView() {
        initPagerView();
        initIndicator();
        //默认跳转下班级
        mViewPager.setCurrentItem(2);
    }

    private void initPagerView() {
        List<Fragment> mFragments = new ArrayList<>();
        mMyNoticeFragment = MyNoticeFragment.newInstance();
        mFragments.add(mMyNoticeFragment);
        mFragments.add(getNoReadFragment());

        noticeClassItemFragment = NoticeClassItemFragment.newInstance("0", true);

        mFragments.add(noticeClassItemFragment);
        mFragments.add(NoticeAllClassFragment.newInstance());

        mViewPager.setAdapter(new CommonFragmentPagerAdapter(getChildFragmentManager(), mFragments));
        mViewPager.setOffscreenPageLimit(mFragments.size() - 1);
    }

    private void initIndicator() {
        List<String> data = new ArrayList<>();
        data.add(getString(R.string.notice_my_send));
        data.add(getString(R.string.notice_no_read));
        data.add(getString(R.string.notice_all));
        data.add(getString(R.string.notice_class_title));
        IndicatorAdapter adapter = new IndicatorAdapter(mContext, data, mViewPager);

        mMagicIndicator.setNavigator(adapter);
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK)
            return;
        if (mMyNoticeFragment != null)
            mMyNoticeFragment.onActivityResult(requestCode, resultCode, data);
        if (mNoReadFragment != null)
            mNoReadFragment.onActivityResult(requestCode, resultCode, data);

        if (noticeClassItemFragment != null) {
            noticeClassItemFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public NoticeNoReadFragment getNoReadFragment() {
        if (mNoReadFragment == null) {
            mNoReadFragment = NoticeNoReadFragment.newInstance();
        }
        return mNoReadFragment;
    }
}
