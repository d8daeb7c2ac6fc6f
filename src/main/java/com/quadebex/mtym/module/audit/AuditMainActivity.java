/*
 * Hosts the audit module's main screen: a title bar with back, add and help buttons, a two-page
 * pager with an indicator, and a drop-down menu that the add button opens. initView sets up the
 * title bar, menu and pager, and initData asks the server for the user's role. When the server
 * answers true, initData adds create-question and my-submissions entries to the menu, which
 * otherwise holds only the my-supervised entry. The menu can be created from two places, so the
 * click handler and the role callback both build it first if it is null. An OK result from the
 * create-question or detail screen reloads the first pager page.
 */
package com.quadebex.mtym.module.audit;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.BindView;

import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.constant.RequestCode;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.common.widget.DropDownMenu;
import com.quadebex.mtym.common.widget.IndicatorAdapter;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.response.PanDuanResponse;
import com.quadebex.mtym.module.UIHelper;
import com.quadebex.mtym.module.supervise.adapter.SelectPageAdapter;
import com.quadebex.mtym.module.supervise.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class AuditMainActivity extends BxySwipeBackActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.content_container)
    NoScrollViewPager viewPager;

    public static void show(Object obj) {
        ActivitysManager.startObject(obj, AuditMainActivity.class);
    }

    private DropDownMenu mDropDownMenu;
    /**
     * Set in initViewPager so that onActivityResult can ask the first page to reload.
     */
    private AuditAllQuestionFragment auditAllQuestion;

    @Override
    protected int getContentView() {
        return R.layout.activity_audit_main;
    }

    @Override
    public int getTypeRes() {
        return R.string.module_audit_main;
    }

    @Override
    protected void initView() {
        setMsgToRead("AUDIT_SUPERVISION");
        //初始化标题栏
        initTitleBar();
        //初始化下拉菜单
        initDropDownMenu();
        //初始化ViewPager
        initViewPager();
    }

    @Override
    protected void initData() {
        // When App.EASEUSER is null the role check is skipped, and the menu keeps only the
        // my-supervised entry from initDropDownMenu.
        if (App.EASEUSER == null)
            return;

        NetApi.audit.checkUserRole(new NoHttpCallback<PanDuanResponse>() {
            @Override
            public void run(PanDuanResponse response) {
                // A null response is ignored, and a false data flag also leaves the menu
                // unchanged.
                if (null == response)
                    return;
                if (response.data) {
                    // The menu is built here if it does not exist yet, so the two entries always
                    // have a menu to go into.
                    if (mDropDownMenu == null) {
                        initDropDownMenu();
                    }
                    // Ids 0 and 1 are the ones the click listener in initDropDownMenu maps to
                    // CreateQuestionActivity and AuditMySubmitActivity.
                    mDropDownMenu.addItem(0, 0, R.drawable.fasongwenti, getString(R.string.audit_add_question), true);//新建问题
                    mDropDownMenu.addItem(1, 1, R.drawable.wofasongde, getString(R.string.audit_my_add), false);//我发起的
                }
            }

            // A failed role check adds nothing, so the menu keeps only its default entry.
            @Override
            public void onFailed(PanDuanResponse response) {

            }
        });
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        // Page order matters: index 0 is the all-questions fragment kept in auditAllQuestion and
        // index 1 is AuditMyFragment, and titleList below must give the titles in the same order.
        ArrayList<Fragment> list = new ArrayList<>();
        auditAllQuestion = AuditAllQuestionFragment.newInstance();
        list.add(auditAllQuestion);
        list.add(AuditMyFragment.newInstance());
        SelectPageAdapter adapter = new SelectPageAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(adapter);

        //初始化指示器
        List<String> titleList = new ArrayList<>();
        titleList.add(getString(R.string.audit_all_question));
        titleList.add(getString(R.string.audit_my_question));
        // The indicator is given the pager so it can build one tab per title in titleList.
        IndicatorAdapter indicatorAdapter = new IndicatorAdapter(mContext, titleList, viewPager);
        mMagicIndicator.setNavigator(indicatorAdapter);

        //绑定ViewPager
        ViewPagerHelper.bind(mMagicIndicator, viewPager);

    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        mTitleBar.setLeftClickListener(view -> finish());
        mTitleBar.setTitle(R.string.module_audit_main);
        mTitleBar.setRightIcon(R.drawable.title_add);
        // The add button opens the drop-down anchored on the tapped view, creating the menu first
        // if needed.
        mTitleBar.setRightClickListener(v -> {
            if (mDropDownMenu == null) {
                initDropDownMenu();
            }
            mDropDownMenu.showMenu(v);
        });
        /**
         * 帮助栏
         */
        mTitleBar.setRightVisibility2(View.VISIBLE);
        mTitleBar.setRightIcon2(R.drawable.title_help);
        // Opens help under the key "AUDIT_SUPERVISION", the same key that initView passes to
        // setMsgToRead.
        mTitleBar.setRightClickListener2(view -> UIHelper.showHelp(mContext, "AUDIT_SUPERVISION"));
    }

    /**
     * 初始化右侧menu
     */
    private void initDropDownMenu() {
        // Every call builds a new menu that holds only the my-supervised entry (id 2); entries 0
        // and 1 are added by the role check in initData.
        mDropDownMenu = new DropDownMenu(this);
        // Width is 130 scaled by SCREEN_DENSITY and truncated: with a density of 2.75 this gives
        // 357.5, stored as 357 px.
        mDropDownMenu.setMenuWidth((int) (AppInfo.SCREEN_DENSITY * 130));
        mDropDownMenu.setSelectEnable(false);
        mDropDownMenu.setMenuBackground(R.drawable.dropdown_rightmenu_bg);
        mDropDownMenu.addItem(2, R.drawable.question_my_supervise, getString(R.string.audit_my_supervise), false);//我督办的
        mDropDownMenu.setOnMenuClickListener((view, menuId) -> {
            // An id of -1 returns before the switch, and any id other than 0, 1 or 2 also leads to
            // no action.
            if (menuId == -1)
                return;
            switch (menuId) {
                case 0://新建问题
                    // Request code 101 is the value onActivityResult checks before refreshing the
                    // first page.
                    CreateQuestionActivity.show(mContext, 101);
                    break;
                case 1://我发起的
                    AuditMySubmitActivity.show(mContext);
                    break;
                case 2://我督办的
                    AuditMySuperviseActivity.show(mContext);
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK returns trigger a reload; a cancelled return does nothing.
        if (resultCode != RESULT_OK)
            return;
        if (requestCode == 101 || requestCode == RequestCode.AUDIT_DETAILS) {
            if (auditAllQuestion != null)
                auditAllQuestion.refreshData();
        }
    }
}
