/*
 * Shows the warning center as two tabs switched from a two-button radio title. initView first
 * marks "WARNING_CENTER" messages as read, then sets up the title bar and tab listener, then
 * creates WarningNotFragment and WarningHasFragment and loads both into one container. A tab check
 * change calls changeAppbarChecked, which sets both radio buttons and shows one fragment while
 * hiding the other. mTitleBar is filled by WarningCenterActivity_ViewBinding.
 */
package com.quadebex.mtym.module.warning;

import android.view.View;
import android.widget.RadioButton;

import butterknife.BindView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.widget.RadioTwoTab;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.UIHelper;
import com.quadebex.mtym.module.warning.has.WarningHasFragment;
import com.quadebex.mtym.module.warning.not.WarningNotFragment;

import me.yokeyword.fragmentation.SupportFragment;

public class WarningCenterActivity extends BxySwipeBackActivity {


    /**
     * Opens this activity through ActivitysManager.startObject, passing the caller's object as
     * given.
     */
    public static void show(Object o) {
        ActivitysManager.startObject(o, WarningCenterActivity.class);
    }

    /**
     * RADIO_START and RADIO_END select tabs in changeAppbarChecked, while FIRST and SECOND index
     * mFragments; both pairs are 0 and 1, so tab 0 shows fragment 0.
     */
    private static final int RADIO_START = 0;
    private static final int RADIO_END = 1;

    public static final int FIRST = 0;
    public static final int SECOND = 1;

    @BindView(R.id.title_bar_common)
    TitleBar mTitleBar;

    private RadioButton mRbStart;
    private RadioButton mRbEnd;

    /**
     * Filled once in initFragment; changeAppbarChecked reads both slots, so it depends on
     * initFragment having run.
     */
    private SupportFragment[] mFragments = new SupportFragment[2];

    @Override
    protected void initView() {
        setMsgToRead("WARNING_CENTER");

        initTitleBar();
        initFragment();
    }

    private void initFragment() {

        mFragments[FIRST] = WarningNotFragment.newInstance();
        mFragments[SECOND] = WarningHasFragment.newInstance();

        // Both fragments are added under fl_container; the one at FIRST is shown and the other
        // starts hidden.
        loadMultipleRootFragment(R.id.fl_container, FIRST,
                mFragments[FIRST],
                mFragments[SECOND]);

    }

    private void initTitleBar() {
        mTitleBar.setLeftClickListener(view -> WarningCenterActivity.this.finish());
        mTitleBar.setTitle(R.string.warning_center);


        RadioTwoTab radioTwoTab = findViewById(R.id.view_radio_two_title);
        mRbStart = radioTwoTab.findViewById(R.id.view_radio_two_title_left);
        mRbEnd = radioTwoTab.findViewById(R.id.view_radio_two_title_right);

        mRbStart.setText(getString(R.string.warning_not));
        mRbEnd.setText(getString(R.string.warning_has));

        // Checked ids other than the two buttons fall through the switch with no effect.
        radioTwoTab.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.view_radio_two_title_left:
                    MSLog.i("Knowledge", "看看跑了几次left");
                    changeAppbarChecked(RADIO_START);
                    break;
                case R.id.view_radio_two_title_right:
                    MSLog.i("Knowledge", "看看跑了几次right");
                    changeAppbarChecked(RADIO_END);
                    break;
            }
        });

        mTitleBar.setRightVisibility2(View.VISIBLE);
        mTitleBar.setRightIcon2(R.drawable.title_help);
        mTitleBar.setRightClickListener2(view -> UIHelper.showHelp(mContext, "WARNING_CENTER"));
    }



    /**
     * Public entry for switching tabs, and any index other than 0 or 1 does nothing. Both buttons
     * are set explicitly so one is always checked and the other not.
     */
    public void changeAppbarChecked(int index) {
        switch (index) {
            case RADIO_START:
                mRbStart.setChecked(true);
                mRbEnd.setChecked(false);
                // showHideFragment takes the fragment to show first and the one to hide second.
                showHideFragment(mFragments[FIRST], mFragments[SECOND]);
                break;
            case RADIO_END:
                mRbStart.setChecked(false);
                mRbEnd.setChecked(true);
                showHideFragment(mFragments[SECOND], mFragments[FIRST]);
                break;
        }
    }


    @Override
    protected int getContentView() {
        return R.layout.warning_activity_center;
    }

    /**
     * Returns the same string resource that initTitleBar uses for the title.
     */
    @Override
    public int getTypeRes() {
        return R.string.warning_center;
    }
}
