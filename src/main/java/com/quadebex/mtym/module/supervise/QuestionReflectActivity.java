/*
 * Shows the supervision screen: a two-tab pager of question lists with an indicator strip, plus a
 * title bar whose add icon opens a drop-down menu. The menu launches the send, sent and supervised
 * screens, and for users with a given role also the distributed-question screen. initView builds
 * the title bar, the menu and the pager. initData asks the server whether the user holds the role
 * and, if so, adds a fourth menu entry. The title-bar handler and the role callback both use the
 * menu object, and each first creates it when it is still null.
 */
package com.quadebex.mtym.module.supervise;

import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.BindView;

import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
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
import com.quadebex.mtym.module.supervise.all.QuestionAllFragment;
import com.quadebex.mtym.module.supervise.my.SubmitToMeFragment;
import com.quadebex.mtym.module.supervise.other.MySubmitActivity;
import com.quadebex.mtym.module.supervise.other.MySuperviseActivity;
import com.quadebex.mtym.module.supervise.other.QuestionMyDistributeActivity;
import com.quadebex.mtym.module.supervise.other.SendQuestionActivity;
import com.quadebex.mtym.module.supervise.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class QuestionReflectActivity extends BxySwipeBackActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.content_container)
    NoScrollViewPager viewPager;


    /**
     * Opens this screen through ActivitysManager.startObject, passing the given object through as
     * the launch source.
     */
    public static void show(Object object) {
        ActivitysManager.startObject(object, QuestionReflectActivity.class);
    }

    /**
     * Menu behind the title bar's add icon; it holds ids 0 to 2 after initDropDownMenu, and also
     * id 3 once the role check succeeds.
     */
    private DropDownMenu mDropDownMenu;

    @Override
    protected void initData() {
        // With no logged-in user the role check is skipped, so the menu keeps its three base
        // entries.
        if (App.EASEUSER == null) {
            return;
        }
        NetApi.user.checkUserRole("督办管理员", new NoHttpCallback<PanDuanResponse>() {

            @Override
            public void run(PanDuanResponse result) {
                if (result == null) {
                    return;
                }
                // Only a true data flag adds the distribution entry; a null result or a false flag
                // leaves the menu unchanged.
                if (result.data) {
                    if (mDropDownMenu == null) {
                        initDropDownMenu();
                    }
                    mDropDownMenu.addItem(3, R.drawable.wofenpeide, getString(R.string.my_distribution), false);
                }
            }

            // A failed request is ignored, so the menu keeps its three base entries.
            @Override
            public void onFailed(PanDuanResponse error) {

            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_question_reflect;
    }

    @Override
    protected void initView() {
        setMsgToRead("SUPERVISION");
        initTitleBar();
        initDropDownMenu();
        initViewPager();
    }

    private void initViewPager() {
        // Fragment order must match titleList below: position 0 is the all-questions tab and
        // position 1 is the questions-for-me tab.
        ArrayList<Fragment> list = new ArrayList<>();
        list.add(QuestionAllFragment.newInstance());
        list.add(new SubmitToMeFragment());
        SelectPageAdapter myAdapter = new SelectPageAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(myAdapter);

        List<String> titleList = new ArrayList<>();
        titleList.add(getString(R.string.question_all));
        titleList.add(getString(R.string.question_my));

        // The indicator adapter gets the pager so that tapping a title can switch pages, and
        // ViewPagerHelper.bind keeps the indicator in step as pages change.
        IndicatorAdapter indicatorAdapter = new IndicatorAdapter(mContext, titleList, viewPager);
        mMagicIndicator.setNavigator(indicatorAdapter);
        ViewPagerHelper.bind(mMagicIndicator, viewPager);
    }

    @Override
    public int getTypeRes() {
        return R.string.module_question_reflection;
    }

    private void initTitleBar() {
        mTitleBar.setLeftClickListener(v -> finish());
        mTitleBar.setTitle(R.string.module_question_reflection);
        mTitleBar.setRightIcon(R.drawable.title_add);
        // Shows the menu anchored at the tapped icon, building it first if it does not exist yet.
        mTitleBar.setRightClickListener(v -> {
            if (mDropDownMenu == null) {
                initDropDownMenu();
            }
            mDropDownMenu.showMenu(v);
        });

        mTitleBar.setRightVisibility2(View.VISIBLE);
        mTitleBar.setRightIcon2(R.drawable.title_help);
        mTitleBar.setRightClickListener2(v -> UIHelper.showHelp(mContext, "SUPERVISION"));
    }

    private void initDropDownMenu() {
        mDropDownMenu = new DropDownMenu(this);
        // Width is 130 density-independent units turned into pixels; for example, a density of 3.0
        // gives 390 px.
        mDropDownMenu.setMenuWidth((int) (130 * AppInfo.SCREEN_DENSITY));
        mDropDownMenu.setSelectEnable(false);
        mDropDownMenu.setMenuBackground(R.drawable.dropdown_rightmenu_bg);
        mDropDownMenu.addItem(0, R.drawable.fasongwenti, getString(R.string.send_question), true);
        mDropDownMenu.addItem(1, R.drawable.wofasongde, getString(R.string.my_send), false);
        mDropDownMenu.addItem(2, R.drawable.question_my_supervise, getString(R.string.my_supervise), false);
        mDropDownMenu.setOnMenuClickListener((view1, menuId) -> {
            // An id of -1 is ignored; ids other than 0 to 3 also fall through the switch and do
            // nothing.
            if (menuId == -1) {
                return;
            }
            switch (menuId) {
                case 0:
                    ActivitysManager.start(mContext, SendQuestionActivity.class);
                    break;
                case 1:
                    ActivitysManager.start(mContext, MySubmitActivity.class);
                    break;
                case 2:
                    ActivitysManager.start(mContext, MySuperviseActivity.class);
                    break;
                case 3:
                    ActivitysManager.start(mContext, QuestionMyDistributeActivity.class);
                    break;
            }
        });
    }

}
