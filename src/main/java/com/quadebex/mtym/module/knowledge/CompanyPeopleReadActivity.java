/*
 * Screen with two swipeable lists for one knowledge file, the members who have read it and those
 * who have not, chosen by a two-column tab grid whose labels carry the counts. show packs the file
 * id and both counts into extras, and onCreate reads them before initView so the fragments get the
 * file id. The grid, the pager and the underline indicator are kept in step: a tab click moves the
 * pager, and a page change reselects the matching tab.
 */
package com.quadebex.mtym.module.knowledge;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.viewpagerindicator.UnderlinePageIndicator;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.base.support.CommonFragmentPagerAdapter;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.SlowViewPager;
import com.quadebex.mtym.model.bean.TabInfo;
import com.quadebex.mtym.module.notice.adapter.TabAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *  知识库已读未读
 *
 */

public class CompanyPeopleReadActivity extends BaseActivity {
    /**
     * Assigned in initViewPager; initIndicator uses it, so it must run after initViewPager.
     */
    SlowViewPager mViewPager;
    private int read;
    private int unRead;
    private String mFileId;


    @Override
    protected int getContentView() {
        setEnableImmersionBar(false);
        return R.layout.activity_company_people_read;
    }

    public static void show(Activity activity, String fileId,int read,int unRead){
        Bundle bundle = new Bundle();
        bundle.putString("fileId",fileId);
        bundle.putInt("read",read);
        bundle.putInt("unRead",unRead);
        ActivitysManager.startObject(activity, CompanyPeopleReadActivity.class,bundle);
    }

    protected void initView() {
        initViewPager();
        initIndicator();
        final Activity activity = this;
        // The tv_sure button only closes the screen.
        findViewById(R.id.tv_sure).setOnClickListener(v -> activity.finish());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the extras are missing, the file id stays null and both counts stay 0.
        if (getIntent() != null && getIntent().getExtras() != null)
        {
            Bundle extras = getIntent().getExtras();
            mFileId = extras.getString("fileId");
            read = extras.getInt("read",0);
            unRead = extras.getInt("unRead",0);
        }
        initView();
    }

    private void initViewPager() {
        List<Fragment> fragments = new ArrayList<>();
        Fragment listFragment1 =
                CompanyReadListFragment.newInstance(mFileId);
        Fragment listFragment2 =
                CompanyUnReadListFragment.newInstance(mFileId);
        fragments.add(listFragment1);
        fragments.add(listFragment2);
        mViewPager = (SlowViewPager) findViewById(R.id.view_pager);
        CommonFragmentPagerAdapter pagerAdapter =
                new CommonFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);
        // With two pages the limit is 1, so both fragments stay alive while the user switches
        // between them.
        mViewPager.setOffscreenPageLimit(fragments.size() - 1);

    }

    private void initIndicator(){
        final List<TabInfo> mTabData = new ArrayList<>();
        TabInfo mTabInfo = new TabInfo();
        // Example: read 3 and unRead 5 give the labels "3人已读" and "5人未读"; the first tab starts
        // selected to match page 0.
        mTabInfo.name=read+"人已读";
        mTabData.add(mTabInfo);
        mTabInfo = new TabInfo();
        mTabInfo.name=unRead+"人未读";
        mTabData.add(mTabInfo);

        mTabData.get(0).isSelect = true;
        final TabAdapter mTabAdapter = new TabAdapter(this, mTabData);

        GridView gvTab = this.findViewById(R.id.gv_category);
        gvTab.setNumColumns(2);
        gvTab.setAdapter(mTabAdapter);

        // Grid positions match pager positions: 0 is the read list and 1 the unread list.
        gvTab.setOnItemClickListener((parent, view, position, id) -> mViewPager.setCurrentItem(position));


        //ViewPager的页面发生变化时更新gridview的相应位置
        UnderlinePageIndicator mIndicator = findViewById(R.id.indicator);

        // The indicator registers itself on the pager, so page-change callbacks are set on the
        // indicator, which passes them on.
        mIndicator.setViewPager(mViewPager);

        //能否改变 indicator的颜色
        mIndicator.setFades(false);// indicator渐变
        // With fading off, the underline stays visible, drawn in main_color.
        mIndicator.setSelectedColor(getResources().getColor(R.color.main_color));

        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Clears every flag, then marks the selected tab and refreshes the grid, so
                // exactly one tab is selected.
                for(TabInfo tabInfo : mTabData){
                    tabInfo.isSelect = false;
                }
                mTabData.get(position).isSelect = true;
                mTabAdapter.notifyDataSetChanged();
            }

        });

    }


}
