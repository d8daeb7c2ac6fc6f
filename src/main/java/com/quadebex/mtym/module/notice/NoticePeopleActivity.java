package com.quadebex.mtym.module.notice;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.GridView;

import com.viewpagerindicator.UnderlinePageIndicator;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.SlowViewPager;
import com.quadebex.mtym.model.bean.TabInfo;
import com.quadebex.mtym.module.notice.adapter.NoticePeopleAdapter;
import com.quadebex.mtym.module.notice.adapter.TabAdapter;

import java.util.ArrayList;
import java.util.List;

public class NoticePeopleActivity extends BaseActivity {

    private SlowViewPager mViewPager;
    private List<TabInfo> mTabData = new ArrayList<>();
    private TabAdapter mTabAdapter;
    private int mReadNum;
    private int mTotalNum;
    private String mNoticeId;
    private boolean isShowAll;

    public static void show(Object sender, String noticeId, int totalNum) {
        Bundle bundle = new Bundle();
        bundle.putInt("total_num", totalNum);
        bundle.putString("notice_id", noticeId);
        bundle.putBoolean("isShowAll", true);
        ActivitysManager.startObject(sender, NoticePeopleActivity.class, bundle);
    }

    public static void show(Object sender, String noticeId, int readNum, int totalNum) {
        Bundle bundle = new Bundle();
        bundle.putInt("read_num", readNum);
        bundle.putInt("total_num", totalNum);
        bundle.putString("notice_id", noticeId);
        bundle.putBoolean("isShowAll", false);
        ActivitysManager.startObject(sender, NoticePeopleActivity.class, bundle);
    }

    @Override
    protected int getContentView() {
        setEnableImmersionBar(false);
        return R.layout.activity_notice_people;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            mReadNum = extras.getInt("read_num", 0);
            mTotalNum = extras.getInt("total_num", 0);
            mNoticeId = extras.getString("notice_id");
            isShowAll = extras.getBoolean("isShowAll", false);
        }
        initTabItems();
        initView();
    }

    private void initTabItems() {
        if (isShowAll) {
            TabInfo tabInfo = new TabInfo();
            tabInfo.name = String.format(getString(R.string.send_num), String.valueOf(mTotalNum));
            mTabData.add(tabInfo);
        } else {
            TabInfo tabRead = new TabInfo();
            tabRead.name = String.format(getString(R.string.read_num),
                    String.valueOf(mReadNum));
            mTabData.add(tabRead);

            TabInfo tabUnread = new TabInfo();
            int unreadNum = mTotalNum - mReadNum;
            if (unreadNum < 0) unreadNum = 0;
            tabUnread.name = String.format(getString(R.string.unread_num),
                    String.valueOf(unreadNum));
            mTabData.add(tabUnread);
        }
        mTabData.get(0).isSelect = true;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        mTabAdapter = new TabAdapter(this, mTabData);
        GridView gvCategory = (GridView) findViewById(R.id.gv_category);
        gvCategory.setNumColumns(isShowAll ? 1 : 2);
        gvCategory.setAdapter(mTabAdapter);
        gvCategory.setOnItemClickListener((adapterView, view, position, l) -> mViewPager.setCurrentItem(position));
        gvCategory.setOnTouchListener((v, event) -> event.getAction() == MotionEvent.ACTION_MOVE);

        NoticePeopleAdapter noticePeopleAdapter = new NoticePeopleAdapter(getSupportFragmentManager(), mNoticeId, isShowAll);
        mViewPager = (SlowViewPager) findViewById(R.id.view_pager);
        mViewPager.setAdapter(noticePeopleAdapter);

        UnderlinePageIndicator indicator = (UnderlinePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(mViewPager);
        indicator.setFades(false);
        indicator.setSelectedColor(getResources().getColor(R.color.main_color));
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        findViewById(R.id.tv_sure).setOnClickListener(v -> finish());
    }


    private void selectPage(int currentPage) {
        for (TabInfo tab : mTabData) {
            tab.isSelect = false;
        }

        mTabData.get(currentPage).isSelect = true;
        mTabAdapter.notifyDataSetChanged();
    }
}
