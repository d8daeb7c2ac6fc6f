/*
 * Screen that shows one web fragment per tab in a ViewPager, with a scrolling indicator of tab
 * names bound to it. The title and tab list come in through the bundle built by show(). initView
 * reads them, sets up the title bar and then builds the pager. The title bar hides in landscape
 * and shows again in portrait.
 */
package com.quadebex.mtym.module.web;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportActivity;
import com.quadebex.mtym.base.support.CommonFragmentPagerAdapter;
import com.quadebex.mtym.base.support.WebOtherX5Fragment;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.widget.IndicatorAdapter;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.MainTab;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class WebOtherX5TabActivity extends BxySupportActivity {

    @BindView(R.id.mTitleBar)
    TitleBar mTitleBar;
    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    private ArrayList<MainTab> listTab = new ArrayList<>();

    /**
     * Packs the title and tab list under the keys that initView reads back, then starts this
     * activity from the given object.
     */
    public static void show(Object obj, String title, ArrayList<MainTab> list) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putParcelableArrayList("list", list);
        ActivitysManager.startObject(obj, WebOtherX5TabActivity.class, bundle);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Immersion-bar handling is turned off as early as the base context is attached.
        setEnableImmersionBar(false);
    }

    @Override
    protected int getContentView() {
        // From API level 23, asks for dark status bar icons before returning the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        }
        return R.layout.activity_web_other_x5_tab;
    }

    @Override
    public void initView() {
        String title = "";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            title = extras.getString("title", "");

            ArrayList<MainTab> list = extras.getParcelableArrayList("list");
            if (list != null) {
                listTab.addAll(list);
            }
        }
        initTitleBar(title);
        initViewPager();
    }

    private void initTitleBar(String title) {
        mTitleBar.setTitle(title);
        mTitleBar.setLeftClickListener(view -> finish());
        mTitleBar.setRightVisibility(View.GONE);
    }

    private void initViewPager() {
        List<Fragment> fragments = new ArrayList<>();
        List<String> indexNames = new ArrayList<>();

        // Null tabs are skipped in both lists, so the fragment at page i and the name at indicator
        // i always come from the same tab.
        for (MainTab tab : listTab) {
            if (tab == null) continue;
            fragments.add(WebOtherX5Fragment.newInstance(tab.url));
            indexNames.add(tab.indexName);
        }

        mViewPager.setAdapter(new CommonFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        IndicatorAdapter indicatorAdapter = new IndicatorAdapter(mContext, indexNames, mViewPager);
        // Adjust mode is off, which is passed to the indicator adapter before it becomes the
        // navigator.
        indicatorAdapter.setAdjustMode(false);
        mMagicIndicator.setNavigator(indicatorAdapter);
        // Links the indicator to the pager so that swipes and indicator taps stay in step.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            // Logs the new orientation together with the landscape and portrait constant values
            // for comparison.
            MSLog.e("WebWorkOtherActivity", "newConfig.orientation = " + newConfig.orientation + " (" + Configuration.ORIENTATION_LANDSCAPE + ": 横屏， " + Configuration.ORIENTATION_PORTRAIT + "：竖屏)");
            mTitleBar.postInvalidate();
            mTitleBar.clearAnimation();
            // Only the landscape and portrait orientations change the title bar, and any other
            // value leaves its visibility as it is.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mTitleBar.setVisibility(View.GONE);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                mTitleBar.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }
}
