/*
 * Hosts two tabs in a ViewPager: not-distributed questions at index 0 and distributed questions at
 * index 1. A two-button radio group in the title bar switches between them. Page swipes and radio
 * changes both go through changeAppbarChecked, which moves the pager and sets the buttons so the
 * two controls stay in step. initView calls initTitleBar before initViewPager, so mRbStart and
 * mRbEnd exist before the page listener can call changeAppbarChecked.
 */
package com.quadebex.mtym.module.supervise.other;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.widget.RadioTwoTab;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.supervise.adapter.SelectPageAdapter;

import java.util.ArrayList;

public class QuestionMyDistributeActivity extends BxySwipeBackActivity {

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.titlebar)
    TitleBar titleBar;

    /**
     * Page indices; they must match the order in which initViewPager adds the fragments.
     */
    private static final int RADIO_START = 0;
    private static final int RADIO_END = 1;

    /**
     * Index of the selected page; it is written and read only in changeAppbarChecked.
     */
    private int mCurrentRadio = RADIO_START;
    private RadioButton mRbStart;
    private RadioButton mRbEnd;

    @Override
    protected void initView() {
        initTitleBar();
        initViewPager();
    }

    private void initViewPager() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        // The add order fixes the indices: 0 is not-distributed, which matches RADIO_START and the
        // left button, and 1 is distributed.
        fragments.add(new QuestionNotDistributedFragment());
        fragments.add(new QuestionDistributedFragment());
        final SelectPageAdapter adapter = new SelectPageAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // A limit of 1 keeps the neighbouring page alive, and with only two pages both fragments
        // stay created.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A swipe updates the radio buttons through the same method a button press uses.
                changeAppbarChecked(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initTitleBar() {
        titleBar.setLeftClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setTitle(R.string.task_my_task);
        // The radio group and its two buttons are looked up by id here, not bound as fields.
        RadioTwoTab mltrToolBar = (RadioTwoTab) findViewById(R.id.view_radio_two_title);
        mRbStart = (RadioButton) mltrToolBar.findViewById(R.id.view_radio_two_title_left);
        mRbEnd = (RadioButton) mltrToolBar.findViewById(R.id.view_radio_two_title_right);
        mRbStart.setText(getString(R.string.undistributed));
        mRbEnd.setText(getString(R.string.already_assigned));

        // When changeAppbarChecked checks a button, this listener fires and calls
        // changeAppbarChecked again with the same index. That second pass only sets states that
        // are already set, and setChecked with an unchanged state fires no listener, so the chain
        // stops.
        mltrToolBar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                switch (checkId) {
                    case R.id.view_radio_two_title_left:
                        MSLog.i("Knowledge", "看看跑了几次left");
                        changeAppbarChecked(RADIO_START);
                        break;
                    case R.id.view_radio_two_title_right:
                        MSLog.i("Knowledge", "看看跑了几次right");
                        changeAppbarChecked(RADIO_END);
                        break;
                }
            }
        });
    }

    /**
     * Any position other than 0 or 1 still goes to setCurrentItem, but the switch leaves both
     * buttons unchanged.
     */
    public void changeAppbarChecked(int position) {
        viewPager.setCurrentItem(position);
        mCurrentRadio = position;
        switch (mCurrentRadio) {
            case RADIO_START:
                mRbStart.setChecked(true);
                mRbEnd.setChecked(false);
                break;
            case RADIO_END:
                mRbStart.setChecked(false);
                mRbEnd.setChecked(true);
                break;
        }
    }

    @Override
    public int getTypeRes() {
        return R.string.module_question_reflection;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_mydistribution;
    }
}
