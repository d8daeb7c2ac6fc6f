/*
 * Hosts the approval screen, a two-page swipeable view with an indicator strip under a title bar.
 * Page 0 lists items awaiting my approval and page 1 lists my own applications. The tab labels and
 * the fragment list are built in the same order, so a tab index and a page index refer to the same
 * page. The title bar's add icon opens a drop-down menu, created lazily on the first tap. That
 * menu leads either to starting a new application or to the approval history. The help icon opens
 * help for the "APPLY" topic.
 */
package com.quadebex.mtym.module.approval;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import butterknife.BindView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.common.widget.DropDownMenu;
import com.quadebex.mtym.common.widget.IndicatorAdapter;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.SlowViewPager;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.UIHelper;
import com.quadebex.mtym.module.approval.add.ApplyCategoryActivity;
import com.quadebex.mtym.module.approval.add.ApprovalHistoryActivity;
import com.quadebex.mtym.module.approval.my.MyApplyFragment;
import com.quadebex.mtym.module.approval.not.ApprovalCategory1Fragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

/**
 * ApprovalActivity
 */
public class ApprovalActivity extends BxySwipeBackActivity {
    /**
     * Page order here is the page order of the pager: index 0 is the approval list and index 1 is
     * my applications.
     */
    private List<Fragment> mFragments;                    /* viewpager的fragments */
    private FragmentPagerAdapter pagerAdapter;            /* 适配器 */
    private ApprovalCategory1Fragment mApprovalCategory1Fragment;     /* 待我审批 */
    private MyApplyFragment mMyApplyFragment;             /* 我的申请 */
    private DropDownMenu mDropDownMenu;                   /* dropdownmenu */

    /**
     * Filled by ApprovalActivity_ViewBinding from the layout ids in the annotations.
     */
    @BindView(R.id.title_bar) TitleBar mTitleBar;
    /* viewpager */
    @BindView(R.id.id_viewpager) SlowViewPager mViewPager;
    @BindView(R.id.activity_my_progress) ProgressDialog activityMyProgress;
    /* indicator */
    @BindView(R.id.magic_indicator) MagicIndicator mMagicIndicator;           /* 滑动栏 */


//--------------------------------------------------------------------------------------------------------生命周期
    @Override protected int getContentView() {
        return R.layout.a_common_activity_root_with_titlebar;
    }

    @Override public int getTypeRes() {
        return R.string.pagetype_approved;
    }

    /**
     * Marks "APPLY" messages as read, then builds the title bar and the pager.
     */
    @Override protected void initView() {
        setMsgToRead("APPLY");
        initTitleBar();
        initViewPager();

    }

    /**
     * Starts this activity through ActivitysManager from whatever caller object is passed in.
     */
    public static void show(Object object) {
        ActivitysManager.startObject(object,ApprovalActivity.class);
    }

    /* 初始化TitleBar */
    private void initTitleBar() {
        mTitleBar.setLeftClickListener(v -> finish());
        mTitleBar.setTitle(getResources().getString(R.string.approval));
        mTitleBar.setRightVisibility(View.VISIBLE);
        mTitleBar.setRightIcon(R.drawable.title_add);
        mTitleBar.setRightClickListener((v) -> {
            // The menu is built only on the first tap and reused after that, so later taps skip
            // the setup.
            if (mDropDownMenu == null) initDropDownMenu();
            mDropDownMenu.showMenu(v);
        });

        mTitleBar.setRightVisibility2(View.VISIBLE);
        mTitleBar.setRightIcon2(R.drawable.title_help);
        mTitleBar.setRightClickListener2(view -> UIHelper.showHelp(mContext, "APPLY"));

    }

    /* 初始化DropDownMenu */
    private void initDropDownMenu() {
        mDropDownMenu = new DropDownMenu(this);
        // The 130 is scaled by screen density, so a density of 2.0 gives a width of 260 pixels.
        mDropDownMenu.setMenuWidth((int) (130 * AppInfo.SCREEN_DENSITY));
        mDropDownMenu.setSelectEnable(false);
        mDropDownMenu.setMenuBackground(R.drawable.dropdown_rightmenu_bg);
        mDropDownMenu.addItem(0, R.drawable.approval_start_apply, getString(R.string.title_start_apply), true);
        mDropDownMenu.addItem(1, R.drawable.approval_history, getString(R.string.title_approval_record), false);
        mDropDownMenu.setOnMenuClickListener((v, position) -> {
            // Position matches the ids passed to addItem: 0 starts a new application and 1 opens
            // the approval history.
            switch (position) {
                case 0: 
                    ActivitysManager.start(mContext, ApplyCategoryActivity.class);
                    break;
                case 1: 
                    ApprovalHistoryActivity.show(mContext);
                    break;
            }
        });
    }


    /* 初始化ViewPager */
    private void initViewPager() {
        mViewPager = (SlowViewPager) findViewById(R.id.id_viewpager);

        mFragments = new ArrayList<>();
        mApprovalCategory1Fragment = ApprovalCategory1Fragment.newInstance();
        mMyApplyFragment = MyApplyFragment.newInstance();
        mFragments.add(mApprovalCategory1Fragment);
        mFragments.add(mMyApplyFragment);

        // Both methods read mFragments, so the pager shows exactly the instances created above, in
        // list order.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override public int getCount() {return mFragments.size();}
            @Override public Fragment getItem(int position) {return mFragments.get(position);}
        };
        mViewPager.setAdapter(pagerAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive while the user swipes
        // between them.
        mViewPager.setOffscreenPageLimit(2);

        // Label indexes must match mFragments, or a tab would open the wrong page.
        List<String> channels = new ArrayList<>();
        channels.add("待我审批");           //0
        channels.add("我的申请");           //1
        IndicatorAdapter mAdapter = new IndicatorAdapter(mContext, channels, mViewPager);
        mMagicIndicator.setNavigator(mAdapter);

        // Links the indicator to the pager so that scrolling and tab taps keep the two in step.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

}
