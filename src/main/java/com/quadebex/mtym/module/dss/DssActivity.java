/*
 * Runs the group-monitoring screen. It has a title bar with a two-option radio tab, an edit icon
 * and a help icon, plus one DssFragment that holds the pager. A tab click goes through
 * changeAppbarChecked, which passes the index to the listener the fragment registered and sets the
 * two radio buttons. The fragment calls the same method back when its page changes, so the tabs
 * and the pager stay in step. The static my_clist is the very list object the edit screen reorders
 * and removes rows from. When the activity is destroyed, a logout on the work data adapter is
 * posted.
 */
package com.quadebex.mtym.module.dss;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.RadioButton;

import butterknife.BindView;

import com.android.business.exception.BusinessException;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportActivity;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.widget.RadioTwoTab;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.UIHelper;
import com.quadebex.mtym.module.dss.been.CollectMonitor;
import com.quadebex.mtym.module.dss.edit.DssEditActivity;
import com.quadebex.mtym.module.main.work.WorkAppManager;

import java.util.ArrayList;

public class DssActivity extends BxySupportActivity {

    /**
     * Tab indexes double as pager page indexes: 0 is the first page added by DssFragment and 1 the
     * second.
     */
    private static final int RADIO_START = 0;
    private static final int RADIO_END = 1;
    private DssFragment dssFragment;
    @BindView(R.id.dss_title_bar)
    TitleBar mTitleBar;

    private RadioButton mRbStart;
    private RadioButton mRbEnd;


    /**
     * Static, so it outlives any one activity instance; DssEditActivity uses this same object as
     * its row list, so swaps, removals and restores made there are seen here.
     */
    public static ArrayList<CollectMonitor> my_clist = new ArrayList<>();

    /**
     * Opens this screen through ActivitysManager.startObject; what object may be is up to that
     * helper.
     */
    public static void show(Object object) {
        ActivitysManager.startObject(object, DssActivity.class);
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_dss_list;
    }

    @Override
    public int getTypeRes() {
        return R.string.dss_title;
    }


    @Override
    protected void initView() {
        // initTitle runs first so mRbStart and mRbEnd exist before the fragment's pager can call
        // changeAppbarChecked.
        initTitle();
        initFragmentation();
    }

    private void initTitle() {
        mTitleBar.setLeftClickListener(v -> {
            DssActivity.this.finish();
        });

        mTitleBar.setTitle(R.string.title_group_monitoring);
        // The radio tab is not a bound field; it is looked up here, and its two buttons are found
        // inside it.
        RadioTwoTab tab = (RadioTwoTab) findViewById(R.id.view_radio_two_title);
        mTitleBar.setRightIcon(R.drawable.title_edit);
        mRbStart = (RadioButton) tab.findViewById(R.id.view_radio_two_title_left);
        mRbStart.setText(getString(R.string.dss_title_myattention));
        mRbEnd = (RadioButton) tab.findViewById(R.id.view_radio_two_title_right);
        mRbEnd.setText(getString(R.string.dss_title_monitoringlist));

        // The left tab shows both right icons (edit and help) and the right tab hides them, so the
        // edit screen can only be reached from the first tab.
        tab.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.view_radio_two_title_left:
                    changeAppbarChecked(RADIO_START);
                    mTitleBar.setRightVisibility2(View.VISIBLE);
                    mTitleBar.setRightVisibility(View.VISIBLE);
                    break;
                case R.id.view_radio_two_title_right:
                    mTitleBar.setRightVisibility2(View.GONE);
                    mTitleBar.setRightVisibility(View.GONE);
                    changeAppbarChecked(RADIO_END);
                    break;
            }
        });

        mTitleBar.setRightClickListener((v) -> {
            // Opens the edit screen, which works on my_clist directly.
            ActivitysManager.start(mContext, DssEditActivity.class);
        });

        // Starting state matches the left tab, with the help icon shown next to the edit icon.
        mTitleBar.setRightVisibility2(View.VISIBLE);
        mTitleBar.setRightIcon2(R.drawable.title_help);
        mTitleBar.setRightClickListener2(v -> {
                    UIHelper.showHelp(mContext, "MONITOR");
                }
        );
    }

    private void initFragmentation() {
        // Reuses a DssFragment the fragment manager already holds, so only one is ever loaded into
        // the frame layout.
        dssFragment = findFragment(DssFragment.class);
        if (dssFragment == null) {
            dssFragment = DssFragment.newInstance();
            loadRootFragment(R.id.dss_frame_layout, dssFragment);
        }
    }

    /**
     * 首页 tbpager滑动，改变appbar上的选中状态
     */
    public void changeAppbarChecked(int position) {
        // Null until DssFragment.initView registers itself; until then only the radio buttons
        // change.
        if (null != mOnAppBarCheckChangedListener) {
            mOnAppBarCheckChangedListener.setViewPagerItem(position);
        }
        // Any index other than 0 or 1 leaves both radio buttons as they are.
        switch (position) {
            case RADIO_START:
                mRbStart.setChecked(true);
                mRbEnd.setChecked(false);
                break;
            case RADIO_END:
                mRbStart.setChecked(false);
                mRbEnd.setChecked(true);
                break;
            default:
                break;
        }
    }


    public interface OnAppBarCheckChangedListener {
        void setViewPagerItem(int position);
    }

    /**
     * Holds one listener; each call to the setter replaces the previous one.
     */
    public OnAppBarCheckChangedListener mOnAppBarCheckChangedListener;

    public void setOnAppBarCheckChangedListener(OnAppBarCheckChangedListener
                                                        onAppBarCheckChangedListener) {
        mOnAppBarCheckChangedListener = onAppBarCheckChangedListener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed down to DssFragment, which hands them to both of its pages.
        if (dssFragment != null) {
            dssFragment.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted to the current thread's looper, so the logout runs after onDestroy returns; a
        // BusinessException is only printed and does not stop teardown.
        new Handler().post(() -> {
            try {
                WorkAppManager.getInstance().getDataAdapterInterface().logout();
                MSLog.i("dss", "集团监控登陆退出");
            } catch (BusinessException e) {
                e.printStackTrace();
            }
        });


    }
}
