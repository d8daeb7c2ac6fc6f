/*
 * Hosts two swiping pages, a followed-devices list and a monitoring list, both built from the ip,
 * app key and app secret passed in through show. initView reads those extras, then builds the
 * title bar, the pager and the tab indicator in that order. The two fragments notify each other
 * through listeners set up here: attention changes are pushed to the monitoring page, and
 * monitoring updates make the attention page reload. Switching pages toggles the title bar's
 * right-side buttons, and activity results are passed to both fragments.
 */
package com.quadebex.mtym.module.hkdss;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportActivity;
import com.quadebex.mtym.base.support.CommonFragmentPagerAdapter;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.IndicatorAdapter;
import com.quadebex.mtym.common.widget.SlowViewPager;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.UIHelper;
import com.quadebex.mtym.module.hkdss.been.DssAttention;
import com.quadebex.mtym.module.hkdss.edit.HKDssEditActivity;
import com.quadebex.mtym.module.hkdss.list.HKDssAttentionFragment;
import com.quadebex.mtym.module.hkdss.list.HKDssMonitorFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class HKDssDssActivity extends BxySupportActivity {
    public static List<DssAttention> my_clist = new ArrayList<>();
    @BindView(R.id.dss_title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.view_pager)
    SlowViewPager mViewPager;

    private HKDssAttentionFragment attentionFragment;
    private HKDssMonitorFragment monitorFragment;
    public OnAppBarCheckChangedListener mOnAppBarCheckChangedListener;
    private String mIP;
    private String mAppKey;
    private String mAppSecret;

    /**
     * Packs the three connection values under the keys that initView reads back, then starts this
     * screen from whatever context object is given.
     */
    public static void show(Object cxt, String ip, String appKey, String appSecret) {
        Bundle bundle = new Bundle();
        bundle.putString("ip", ip);
        bundle.putString("appKey", appKey);
        bundle.putString("appSecret", appSecret);
        ActivitysManager.startObject(cxt, HKDssDssActivity.class, bundle);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_dss_hk_list;
    }

    @Override
    protected void initView() {
        // A missing extra leaves the field null, and the values go to both fragments unchanged.
        mIP = getIntent().getStringExtra("ip");
        mAppKey = getIntent().getStringExtra("appKey");
        mAppSecret = getIntent().getStringExtra("appSecret");
        initTitle();
        initViewPager();
        initIndicator();
    }

    private void initTitle() {
        mTitleBar.setLeftClickListener(v -> finish());
        mTitleBar.setTitle(R.string.title_group_monitoring);
        // The edit and help buttons show on the first page only; see changeAppbarChecked.
        mTitleBar.setRightIcon(R.drawable.title_edit);
        mTitleBar.setRightClickListener(v -> {
            ActivitysManager.start(mContext, HKDssEditActivity.class);
        });
        mTitleBar.setRightVisibility2(View.VISIBLE);
        mTitleBar.setRightIcon2(R.drawable.title_help);
        mTitleBar.setRightClickListener2(view -> UIHelper.showHelp(mContext, "MONITOR"));
    }

    private void initViewPager() {
        List<Fragment> fragments = new ArrayList<>();
        attentionFragment = HKDssAttentionFragment.newInstance(mIP, mAppKey, mAppSecret);
        // monitorFragment is still null here, but the lambda reads the field only when it runs, so
        // it works only if the attention fragment fires it after the next assignment.
        attentionFragment.setDataStatusListener((lists, isAttentive) -> {
            monitorFragment.updateAttention(lists, isAttentive);
        });
        monitorFragment = HKDssMonitorFragment.newInstance(mIP, mAppKey, mAppSecret);
        monitorFragment.setUpdateListener(() -> attentionFragment.getData(true, false));
        // The order of adding sets the page positions: 0 is the attention list and 1 the
        // monitoring list, matching the indicator titles and the cases in changeAppbarChecked.
        fragments.add(attentionFragment);
        fragments.add(monitorFragment);
        mViewPager.setAdapter(new CommonFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                changeAppbarChecked(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initIndicator() {
        List<String> mDataList = new ArrayList<>();
        mDataList.add(getString(R.string.dss_title_myattention));
        mDataList.add(getString(R.string.dss_title_monitoringlist));
        // Titles are listed in page order, so tab 0 labels the attention page.
        IndicatorAdapter mIndicatorAdapter = new IndicatorAdapter(mContext, mDataList, mViewPager);
        mMagicIndicator.setNavigator(mIndicatorAdapter);
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    /**
     * Position 0 shows both right-side buttons and position 1 hides both; any other position
     * leaves them as they are.
     */
    public void changeAppbarChecked(int position){
        switch (position){
            case 0:
                mTitleBar.setRightVisibility2(View.VISIBLE);
                mTitleBar.setRightVisibility(View.VISIBLE);
                break;
            case 1:
                mTitleBar.setRightVisibility2(View.GONE);
                mTitleBar.setRightVisibility(View.GONE);
                break;
        }
    }

    public void setOnAppBarCheckChangedListener(OnAppBarCheckChangedListener mOnAppBarCheckChangedListener) {
        this.mOnAppBarCheckChangedListener = mOnAppBarCheckChangedListener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to both fragments whatever its requestCode, and a fragment not yet
        // created is skipped.
        if (attentionFragment != null) {
            attentionFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (monitorFragment != null) {
            monitorFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public interface OnAppBarCheckChangedListener {
        void setViewPagerItem(int currentItem);
    }

    @Override
    public int getTypeRes() {
        return R.string.dss_title;
    }
}
