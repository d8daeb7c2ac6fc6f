/*
 * Lets the user pick one of six task reminder options and hands the choice back to the calling
 * activity. onCreate runs initView, which sets up the title bar and registers this activity as
 * click listener for six option rows. It then reads type and remind from the launching intent and
 * shows the check icon of the matching option. Each row click stores that option's resource text
 * in remind and shows only that row's icon. The right title-bar button returns type and remind
 * with RESULT_OK, while the left one finishes without setting a result.
 */
package com.quadebex.mtym.module.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.widget.TitleBar;

/**
 * @功能描述 ：任务提醒类
 */
public class TaskRemindActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar mTitleBar;
    /**
     * Check icons, one per option row; every branch that sets them makes exactly one VISIBLE and
     * the other five GONE.
     */
    private ImageView remind_no, remind_ontime, remind_early5, remind_early30, remind_early60, remind_early120;

    /**
     * Holds the option's label text itself, taken from the string resources, and the incoming
     * value is matched against those same strings with equals.
     */
    private String remind;
    /**
     * Received from the caller and returned unchanged in the result; nothing on this screen
     * modifies it.
     */
    private int type;


    @Override
    protected int getContentView() {
        return R.layout.activity_task_remind;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * @功能描述 : 标题栏的初始化
     */
    private void initTitleBar() {
        mTitleBar = (TitleBar) findViewById(R.id.activity_task_remind_titlebar);
        mTitleBar.setTitle(getString(R.string.task_remind));
        mTitleBar.setLeftClickListener(new TitleBar.TitleOnClickListener() {

            @Override
            public void onClick(View v) {
                // No setResult call here, so the caller gets Android's default cancelled result
                // and remind is not handed back.
                finish();
            }
        });
        mTitleBar.setRightText("确定");
        mTitleBar.setRightClickListener(new TitleBar.TitleOnClickListener() {

            @Override
            public void onClick(View v) {
                // Both extras go back under the same keys they arrived with, so the caller reads
                // the type it sent plus the possibly changed remind.
                Intent intent = new Intent();
                intent.putExtra("type", type);
                intent.putExtra("remind", remind);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * @功能描述 : 界面的初始化
     */
    private void initView() {
        initTitleBar();

        // Clicks are taken on the row containers; the icons looked up below are separate views
        // that are only toggled for display.
        findViewById(R.id.activity_task_remind_no).setOnClickListener(this);
        findViewById(R.id.activity_task_remind_ontime).setOnClickListener(this);
        findViewById(R.id.activity_task_remind_early5).setOnClickListener(this);
        findViewById(R.id.activity_task_remind_early30).setOnClickListener(this);
        findViewById(R.id.activity_task_remind_early60).setOnClickListener(this);
        findViewById(R.id.activity_task_remind_early120).setOnClickListener(this);

        remind_no = (ImageView) findViewById(R.id.activity_task_remind_no_ImageView);
        remind_ontime = (ImageView) findViewById(R.id.activity_task_remind_ontime_ImageView);
        remind_early5 = (ImageView) findViewById(R.id.activity_task_remind_early5_ImageView);
        remind_early30 = (ImageView) findViewById(R.id.activity_task_remind_early30_ImageView);
        remind_early60 = (ImageView) findViewById(R.id.activity_task_remind_early60_ImageView);
        remind_early120 = (ImageView) findViewById(R.id.activity_task_remind_early120_ImageView);

        Bundle bundle = getIntent().getExtras();

        // getInt yields 0 when the caller did not put a type extra.
        type = bundle.getInt("type");

        //传入的提醒为空时默认不提醒
        if (TextUtils.isEmpty((bundle.get("remind")).toString())) {
            remind = getString(R.string.task_remind_no);
            remind_no.setVisibility(View.VISIBLE);
            remind_ontime.setVisibility(View.GONE);
            remind_early5.setVisibility(View.GONE);
            remind_early30.setVisibility(View.GONE);
            remind_early60.setVisibility(View.GONE);
            remind_early120.setVisibility(View.GONE);
        } else {
            // Any non-empty text is kept as remind even if it matches no option.
            remind = ((bundle.get("remind")).toString());

            //根据传入的任务提醒时间显示对应的勾选图标
            if (remind.equals(getString(R.string.task_remind_no))) {
                remind_no.setVisibility(View.VISIBLE);
                remind_ontime.setVisibility(View.GONE);
                remind_early5.setVisibility(View.GONE);
                remind_early30.setVisibility(View.GONE);
                remind_early60.setVisibility(View.GONE);
                remind_early120.setVisibility(View.GONE);
            } else if (remind.equals(getString(R.string.task_remind_ontime))) {
                remind_no.setVisibility(View.GONE);
                remind_ontime.setVisibility(View.VISIBLE);
                remind_early5.setVisibility(View.GONE);
                remind_early30.setVisibility(View.GONE);
                remind_early60.setVisibility(View.GONE);
                remind_early120.setVisibility(View.GONE);
            } else if (remind.equals(getString(R.string.task_remind_early5))) {
                remind_no.setVisibility(View.GONE);
                remind_ontime.setVisibility(View.GONE);
                remind_early5.setVisibility(View.VISIBLE);
                remind_early30.setVisibility(View.GONE);
                remind_early60.setVisibility(View.GONE);
                remind_early120.setVisibility(View.GONE);
            } else if (remind.equals(getString(R.string.task_remind_early30))) {
                remind_no.setVisibility(View.GONE);
                remind_ontime.setVisibility(View.GONE);
                remind_early5.setVisibility(View.GONE);
                remind_early30.setVisibility(View.VISIBLE);
                remind_early60.setVisibility(View.GONE);
                remind_early120.setVisibility(View.GONE);
            } else if (remind.equals(getString(R.string.task_remind_early60))) {
                remind_no.setVisibility(View.GONE);
                remind_ontime.setVisibility(View.GONE);
                remind_early5.setVisibility(View.GONE);
                remind_early30.setVisibility(View.GONE);
                remind_early60.setVisibility(View.VISIBLE);
                remind_early120.setVisibility(View.GONE);
            } else if (remind.equals(getString(R.string.task_remind_early120))) {
                remind_no.setVisibility(View.GONE);
                remind_ontime.setVisibility(View.GONE);
                remind_early5.setVisibility(View.GONE);
                remind_early30.setVisibility(View.GONE);
                remind_early60.setVisibility(View.GONE);
                remind_early120.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each case writes remind and the full set of six visibilities, so clicking the same row
        // again just re-applies the same state and the order of cases has no effect.
        switch (v.getId()) {
            // Example: tapping this row sets remind to the task_remind_early120 label and leaves
            // only remind_early120 visible; a later press of the right title-bar button returns
            // that label.
            case R.id.activity_task_remind_early120:
                remind = getString(R.string.task_remind_early120);
                remind_no.setVisibility(View.GONE);
                remind_ontime.setVisibility(View.GONE);
                remind_early5.setVisibility(View.GONE);
                remind_early30.setVisibility(View.GONE);
                remind_early60.setVisibility(View.GONE);
                remind_early120.setVisibility(View.VISIBLE);
                break;
            case R.id.activity_task_remind_early30:
                remind = getString(R.string.task_remind_early30);
                remind_no.setVisibility(View.GONE);
                remind_ontime.setVisibility(View.GONE);
                remind_early5.setVisibility(View.GONE);
                remind_early30.setVisibility(View.VISIBLE);
                remind_early60.setVisibility(View.GONE);
                remind_early120.setVisibility(View.GONE);
                break;
            case R.id.activity_task_remind_early5:
                remind = getString(R.string.task_remind_early5);
                remind_no.setVisibility(View.GONE);
                remind_ontime.setVisibility(View.GONE);
                remind_early5.setVisibility(View.VISIBLE);
                remind_early30.setVisibility(View.GONE);
                remind_early60.setVisibility(View.GONE);
                remind_early120.setVisibility(View.GONE);
                break;
            case R.id.activity_task_remind_early60:
                remind = getString(R.string.task_remind_early60);
                remind_no.setVisibility(View.GONE);
                remind_ontime.setVisibility(View.GONE);
                remind_early5.setVisibility(View.GONE);
                remind_early30.setVisibility(View.GONE);
                remind_early60.setVisibility(View.VISIBLE);
                remind_early120.setVisibility(View.GONE);
                break;
            case R.id.activity_task_remind_no:
                remind = getString(R.string.task_remind_no);
                remind_no.setVisibility(View.VISIBLE);
                remind_ontime.setVisibility(View.GONE);
                remind_early5.setVisibility(View.GONE);
                remind_early30.setVisibility(View.GONE);
                remind_early60.setVisibility(View.GONE);
                remind_early120.setVisibility(View.GONE);
                break;
            case R.id.activity_task_remind_ontime:
                remind = getString(R.string.task_remind_ontime);
                remind_no.setVisibility(View.GONE);
                remind_ontime.setVisibility(View.VISIBLE);
                remind_early5.setVisibility(View.GONE);
                remind_early30.setVisibility(View.GONE);
                remind_early60.setVisibility(View.GONE);
                remind_early120.setVisibility(View.GONE);
                break;
        }
    }

}
