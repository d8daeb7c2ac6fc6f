/*
 * Hosts two pages, the meeting list and the meeting history, in a swipeable pager with a tab
 * indicator. It also sets up a title bar that opens the create screen or the help for the "VIDEO"
 * topic. initView first marks "VIDEO" messages as read, then builds the title bar, the indicator
 * and the pager in that order. The indicator receives the bound pager before the pager's adapter
 * is set. The tab titles and the fragment list must stay in the same order, because tab i selects
 * page i.
 */
package com.quadebex.mtym.module.videoconference;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import butterknife.BindView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.IndicatorAdapter;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.SlowViewPager;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.UIHelper;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class VideoConferenceListActivity extends BxySwipeBackActivity {
    @BindView(R.id.activity_meetings_titlebar)
    TitleBar mTitleBar;
    @BindView(R.id.id_viewpager)
    SlowViewPager mViewPager;
    @BindView(R.id.activity_my_progress)
    ProgressDialog activityMyProgress;
    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;

    private VideoListFragment videoListFragment;
    private VideoRecordListFragment videoRecordListFragment;
    private List<Fragment> mFragments;

    private FragmentPagerAdapter pagerAdapter;


    public static void show(Object object) {
        ActivitysManager.startObject(object, VideoConferenceListActivity.class);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_meetings;
    }

    @Override
    protected void initView() {
        // Passes the same "VIDEO" key that the help button uses.
        setMsgToRead("VIDEO");
        initTitleBar();
        initIndicator();
        initViewPager();
    }

    @Override
    protected void initData() {

    }

    private void initTitleBar() {
        mTitleBar.setTitle(getString(R.string.video_conference));
        mTitleBar.setLeftClickListener(v -> finish());
        mTitleBar.setRightIcon(R.drawable.title_add);
        // The plus icon opens the create screen without an id or a request code.
        mTitleBar.setRightClickListener(v -> VideoConferenceCreateOrUpdateActivity.show(this));
        mTitleBar.setRightVisibility2(View.VISIBLE);
        mTitleBar.setRightIcon2(R.drawable.title_help);
        mTitleBar.setRightClickListener2(v -> UIHelper.showHelp(mContext, "VIDEO"));
    }

    private void initViewPager() {
        // Looks up the same id that the field is already bound to.
        mViewPager = (SlowViewPager) findViewById(R.id.id_viewpager);
        mFragments = new ArrayList<Fragment>();
        videoListFragment = new VideoListFragment();
        videoRecordListFragment = new VideoRecordListFragment();
        mFragments.add(videoListFragment);
        mFragments.add(videoRecordListFragment);
        // Pages come straight from mFragments, so index 0 is the meeting list and index 1 is the
        // history.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        };
        mViewPager.setAdapter(pagerAdapter);
        // A limit of 2 with only two pages keeps both fragments alive while the user switches
        // between them.
        mViewPager.setOffscreenPageLimit(2);
    }

    private void initIndicator() {
        List<String> mDataList;
        mDataList = new ArrayList<String>();
        mDataList.clear();
        mDataList.add("会议列表");
        mDataList.add("历史会议");
        // Titles are listed in the same order as the fragments in initViewPager.
        IndicatorAdapter indicatorAdapter = new IndicatorAdapter(mContext, mDataList, mViewPager);
        mMagicIndicator.setNavigator(indicatorAdapter);
        // Links the indicator and the pager, so scrolling the pages moves the indicator.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }
}
