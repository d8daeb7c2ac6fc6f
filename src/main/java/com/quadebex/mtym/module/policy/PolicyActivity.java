/*
 * Hosts two policy list fragments, unassigned first and assigned second, in a view pager with a
 * MagicIndicator tab strip, plus a title bar with a back button, an add icon that opens a
 * drop-down menu and a help icon. show packs a boolean under "isPolicyAssign". initView reads that
 * flag back, sets up the title and then builds the pager, and the flag decides whether the pager
 * opens on the assigned page. The drop-down menu is built on the first tap of the add icon and
 * starts the send, my-send or collect screens. Any activity result delivered here is passed on to
 * every fragment in mFragmentList.
 */
package com.quadebex.mtym.module.policy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.BindView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.common.widget.DropDownMenu;
import com.quadebex.mtym.common.widget.IndicatorAdapter;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.UIHelper;
import com.quadebex.mtym.module.policy.adpater.PolicyAdapter;
import com.quadebex.mtym.module.policy.assign.PolicyAssignFragment;
import com.quadebex.mtym.module.policy.assign.PolicyCollectActivity;
import com.quadebex.mtym.module.policy.unassigned.PolicyMySendActivity;
import com.quadebex.mtym.module.policy.unassigned.PolicySendActivity;
import com.quadebex.mtym.module.policy.unassigned.PolicyUnassignedFragment;
import com.quadebex.mtym.module.supervise.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

/*
 * 政策
 */
public class PolicyActivity extends BxySwipeBackActivity {

    /**
     * Item ids given to DropDownMenu.addItem and matched in the click switch; SEND_POLICY and
     * MY_SEND are also passed as the int argument to ActivitysManager.start.
     */
    private static final int SEND_POLICY=0;
    private static final int MY_SEND=1;
    private static final int MY_Collect=2;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.content_container)
    NoScrollViewPager mNoScrollViewPager;

    /**
     * List order is the page order: index 0 is the unassigned fragment and index 1 the assigned
     * one, and the same list receives forwarded activity results.
     */
    private List<PolicyBaseFragment> mFragmentList;
    /**
     * Stays null until the add icon is first tapped, then the same menu is reused.
     */
    private DropDownMenu mRightDownMenu;

    /**
     * When true the pager starts on position 1, the assigned fragment.
     */
    private boolean isPolicyAssign;


    /**
     * The key "isPolicyAssign" must match the one initView reads; goalActivity is handed to
     * ActivitysManager.startObject as an Object.
     */
    public static void show(Object goalActivity, boolean isPolicyAssign) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isPolicyAssign", isPolicyAssign);
        ActivitysManager.startObject(goalActivity, PolicyActivity.class, bundle);
    }

    @Override
    protected void initView() {
        setMsgToRead("POLICY");
        // Defaults to false, so without the extra the pager stays on the unassigned page.
        isPolicyAssign = getIntent().getBooleanExtra("isPolicyAssign", false);
        // init title
        initTitle();
        // Must follow reading isPolicyAssign, because initFragment uses the flag to choose the
        // starting page.
        initFragment();
    }

    private void initTitle() {
        mTitleBar.setLeftClickListener(v -> finish());
        mTitleBar.setTitle(R.string.policy_todo);
        mTitleBar.setRightIcon(R.drawable.title_add);
        // Builds the menu on first use only, so later taps just show the existing menu.
        mTitleBar.setRightClickListener(v -> {
            if (mRightDownMenu == null) {
                initRightDownMenu();
            }
            mRightDownMenu.showMenu(v);
        });
        mTitleBar.setRightVisibility2(View.VISIBLE);
        mTitleBar.setRightIcon2(R.drawable.title_help);
        mTitleBar.setRightClickListener2(v -> UIHelper.showHelp(mContext, "POLICY"));
    }


    private void initFragment() {
        // The list is created once, and the fragments below are appended to it rather than
        // replacing its contents.
        if (mFragmentList == null) {
            mFragmentList = new ArrayList<>();
        }
        PolicyUnassignedFragment unassignedFragment = new PolicyUnassignedFragment();
        PolicyAssignFragment assignedFragment = new PolicyAssignFragment();
        mFragmentList.add(unassignedFragment);
        mFragmentList.add(assignedFragment);
        // The adapter gets the same list, so pager positions follow the order of the add calls
        // above.
        PolicyAdapter policyAdapter = new PolicyAdapter(getSupportFragmentManager(), mFragmentList);

        mNoScrollViewPager.setAdapter(policyAdapter);

        mNoScrollViewPager.setScroll(true);

        // Titles must be added in the same order as mFragmentList so tab 0 labels the unassigned
        // page and tab 1 the assigned page.
        List<String> titleStrings = new ArrayList<>();
        titleStrings.clear();
        titleStrings.add(getString(R.string.policy_title_unassigned));
        titleStrings.add(getString(R.string.policy_title_assign));

        IndicatorAdapter indicatorAdapter = new IndicatorAdapter(mContext, titleStrings, mNoScrollViewPager);

        mMagicIndicator.setNavigator(indicatorAdapter);
        // Binding keeps the indicator and the pager in step when either one changes page.
        ViewPagerHelper.bind(mMagicIndicator, mNoScrollViewPager);

        // Position 1 is the assigned fragment, the second one added above.
        if (isPolicyAssign) {
            mNoScrollViewPager.setCurrentItem(1);
        }
    }

    private void initRightDownMenu() {
        mRightDownMenu = new DropDownMenu(this);
        // 130 is scaled by AppInfo.SCREEN_DENSITY; at a density of 2.0 this gives 260, and the int
        // cast drops any fraction.
        mRightDownMenu.setMenuWidth((int) (130 * AppInfo.SCREEN_DENSITY));
        mRightDownMenu.setSelectEnable(false);
        mRightDownMenu.setMenuBackground(R.drawable.dropdown_rightmenu_bg);
        mRightDownMenu.addItem(SEND_POLICY, R.drawable.policy_menu_send_policy, getString(R.string.policy_title_send_policy), false);
        mRightDownMenu.addItem(MY_SEND, R.drawable.policy_menu_my_send, getString(R.string.policy_title_my_send), false);
        mRightDownMenu.addItem(MY_Collect, R.drawable.policy_menu_my_collect, getString(R.string.policy_title_collect), false);
        // position is the id given to addItem, so each case matches one of the three menu items.
        mRightDownMenu.setOnMenuClickListener((view, position) -> {
            switch (position) {
                case SEND_POLICY:
                    ActivitysManager.start(this, PolicySendActivity.class, MY_SEND);
                    break;
                case MY_SEND:
                    ActivitysManager.start(this, PolicyMySendActivity.class,MY_SEND);
                    break;
                case MY_Collect:
                    ActivitysManager.start(this, PolicyCollectActivity.class,SEND_POLICY);
                    break;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to every fragment in the list; requestCode is not checked here.
        for (Fragment fragment:mFragmentList){
            fragment.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    protected int getContentView() {
        return R.layout.policy_main_list_activity;
    }
}
