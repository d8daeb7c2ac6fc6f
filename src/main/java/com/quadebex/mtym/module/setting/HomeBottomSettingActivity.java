/*
 * Lets the user choose which of five bottom tabs the home screen uses, and stores the choice under
 * the SPUtils key "sp_home_config". On start, initTitleBar reads the stored string and maps it to
 * a row index. Each tap maps the row's view id to the same index. Both paths end in selectedTab,
 * which marks exactly one row selected, writes the matching string back and sets RESULT_OK. The
 * string-to-index pairs must match in initTitleBar and selectedTab, or a saved choice would show
 * on the wrong row.
 */
package com.quadebex.mtym.module.setting;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.TitleBar;

/**
 * 此类为 首页底部菜单处设置类
 */

public class HomeBottomSettingActivity extends BxySwipeBackActivity {
    @BindView(R.id.mTitleBar)
    TitleBar mTitleBar;
    /**
     * One row per tab choice. Their selected state is changed only through selectedTab, which
     * keeps exactly one of the five selected.
     */
    @BindView(R.id.ll_msg)
    LinearLayout llMsg;
    @BindView(R.id.ll_contact)
    LinearLayout llContact;
    @BindView(R.id.ll_work)
    LinearLayout llWork;
    @BindView(R.id.ll_main)
    LinearLayout llMain;
    @BindView(R.id.ll_me)
    LinearLayout llMe;

    /**
     * Starts this screen through ActivitysManager and passes the request code along, so the caller
     * can match the result that selectedTab sets.
     */
    public static void show(Object obj, int requestCode) {
        ActivitysManager.startObject(obj, HomeBottomSettingActivity.class, requestCode);

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_home_bottom_setting;
    }

    @Override
    protected void initView() {
        initTitleBar();
    }

    private void initTitleBar() {
        mTitleBar.setTitle(getString(R.string.title_menu_bottom));
        mTitleBar.setLeftClickListener(view -> finish());
        mTitleBar.setPostilVisibility(View.GONE);
        // Uses "main" when nothing is stored yet. The switch below turns the string into a row
        // index, and "setting" maps to the llMe row.
        String homeStyle = SPUtils.getInstance().getString("sp_home_config", "main");
        switch (homeStyle) {
            case "message":
                selectedTab(0);
                break;
            case "contact":
                selectedTab(1);
                break;
            case "work":
                selectedTab(2);
                break;
            case "main":
                selectedTab(3);
                break;
            case "setting":
                selectedTab(4);
                break;
            // An unknown stored string is treated as "main". Because selectedTab(3) also writes
            // the value back, a saved "foo" becomes "main" as soon as this screen opens.
            default:
                selectedTab(3);
                break;
        }

    }

    @OnClick({R.id.ll_msg, R.id.ll_contact, R.id.ll_work, R.id.ll_main, R.id.ll_me})
    public void onViewClicked(View view) {
        // Maps each row id to the same index that initTitleBar uses for the matching stored
        // string. The default branch only covers ids outside the @OnClick list.
        switch (view.getId()) {
            case R.id.ll_msg:
                selectedTab(0);
                break;
            case R.id.ll_contact:
                selectedTab(1);
                break;
            case R.id.ll_work:
                selectedTab(2);
                break;
            case R.id.ll_main:
                selectedTab(3);
                break;
            case R.id.ll_me:
                selectedTab(4);
                break;
            default:
                break;
        }
    }

    /**
     * Expects 0 to 4. Any other index changes no row and no stored string, but it still sets
     * RESULT_OK. For example, index 2 selects only llWork and stores "work".
     */
    private void selectedTab(int index) {
        switch (index) {
            case 0:
                llMsg.setSelected(true);
                llContact.setSelected(false);
                llWork.setSelected(false);
                llMain.setSelected(false);
                llMe.setSelected(false);
                SPUtils.getInstance().put("sp_home_config", "message");
                break;
            case 1:
                llMsg.setSelected(false);
                llContact.setSelected(true);
                llWork.setSelected(false);
                llMain.setSelected(false);
                llMe.setSelected(false);
                SPUtils.getInstance().put("sp_home_config", "contact");
                break;
            case 2:
                llMsg.setSelected(false);
                llContact.setSelected(false);
                llWork.setSelected(true);
                llMain.setSelected(false);
                llMe.setSelected(false);
                SPUtils.getInstance().put("sp_home_config", "work");
                break;
            case 3:
                llMsg.setSelected(false);
                llContact.setSelected(false);
                llWork.setSelected(false);
                llMain.setSelected(true);
                llMe.setSelected(false);
                SPUtils.getInstance().put("sp_home_config", "main");
                break;
            case 4:
                llMsg.setSelected(false);
                llContact.setSelected(false);
                llWork.setSelected(false);
                llMain.setSelected(false);
                llMe.setSelected(true);
                SPUtils.getInstance().put("sp_home_config", "setting");
                break;
            default:
                break;
        }
        // Runs on every call, including the one made while the screen opens, so the result is
        // RESULT_OK even if the user changes nothing.
        setResult(RESULT_OK);
    }
}
