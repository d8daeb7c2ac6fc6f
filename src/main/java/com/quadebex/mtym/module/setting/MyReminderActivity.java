/*
 * Shows and saves three reminder settings: one switch that turns two alarms on and off together, a
 * second switch for a third alarm, and a time for each of the three. The state lives in the
 * SharedPreferences file opened in onCreate. onCreate reads the switch flags and times back to set
 * the switches, row visibility and time labels, and the switch listeners and the time picker write
 * to the file through one shared editor. Tapping a time row opens a TimeSelectionView overlay. Its
 * result comes back to timePickerDone tagged with the row's title string, and that tag picks the
 * label and preference key to update.
 */
package com.quadebex.mtym.module.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilevex.AppContext;
import com.prilevex.lib.L;
import com.switchbutton.SwitchButton;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.setting.Alarm.Alarms;
import com.quadebex.mtym.module.setting.view.TimeSelectionView;

/**
 * 我的提醒
 */
public class MyReminderActivity extends BaseActivity implements View.OnClickListener, TimeSelectionView.TimePickerListener{
    private TitleBar mTitleBar;
    private RelativeLayout shangbandakatixingRelativeLayout;     //上班打卡提醒
    private TextView shangbantixingTextView;    //上班提醒时间
    private RelativeLayout xiabandakatixingRelativeLayout;       //下班打卡提醒
    private TextView xiabandakaTextView;        //下班提醒时间
    private RelativeLayout ribaotixingRelativeLayout;            //日报提醒
    private TextView ribaotixingTextView;           //日报提醒时间
    private SwitchButton dakaswbn;
    private SwitchButton ribaoswbn;

    /**
     * Extra view that is shown and hidden together with the two rows governed by dakaswbn.
     */
    private View viewEwai;

    /**
     * Preference file shared by every method here. Flags are stored as "t" for on and "n" for off,
     * and times as text such as "07:05".
     */
    private SharedPreferences sp;
    /**
     * One editor is kept for the activity's lifetime. Each change calls commit() right after put,
     * so the write finishes synchronously before the handler returns.
     */
    private SharedPreferences.Editor editor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Opened before initView so that editor already exists when the switch listeners fire.
        sp = getSharedPreferences("naoling", MODE_MULTI_PROCESS);
        editor = sp.edit();

        initTitleBar();
        initView();
        editor.commit();

        // Any stored value other than "t", including the missing-key default "n", counts as off.
        // That hides both rows and viewEwai.
        if(sp.getString("dakatixing","n").equals("t")){
            //打卡提醒是打开的
            dakaswbn.setChecked(true);
            xiabandakatixingRelativeLayout.setVisibility(View.VISIBLE);
            shangbandakatixingRelativeLayout.setVisibility(View.VISIBLE);
            viewEwai.setVisibility(View.VISIBLE);
        }else{
            //打卡提醒是关闭的
            dakaswbn.setChecked(false);
            shangbandakatixingRelativeLayout.setVisibility(View.GONE);
            xiabandakatixingRelativeLayout.setVisibility(View.GONE);
            viewEwai.setVisibility(View.GONE);
        }

        if(sp.getString("ribaotixing","n").equals("t")){
            //日报提醒是打开的
            ribaoswbn.setChecked(true);
            ribaotixingRelativeLayout.setVisibility(View.VISIBLE);
        }else{
            //日报提醒是关闭的
            ribaoswbn.setChecked(false);
            ribaotixingRelativeLayout.setVisibility(View.GONE);
        }
        // An unset key yields an empty label, which the checks below replace with a default time.
        // The default is not written back to preferences until the user picks a time.
        shangbantixingTextView.setText(sp.getString("shangban","") );
        xiabandakaTextView.setText(sp.getString("xiaban",""));
        ribaotixingTextView.setText(sp.getString("ribao",""));
        if(shangbantixingTextView.getText().toString().equals("")){
            shangbantixingTextView.setText("8:20");
        }
        if(xiabandakaTextView.getText().toString().equals("")){
            xiabandakaTextView.setText("18:20");
        }
        if(ribaotixingTextView.getText().toString().equals("")){
            ribaotixingTextView.setText("17:00");
        }


    }

    private void initView() {
        initTitleBar();



        shangbandakatixingRelativeLayout = (RelativeLayout) findViewById(R.id.shangbandakatixingRelativeLayout);
        shangbandakatixingRelativeLayout.setOnClickListener(this);

        shangbantixingTextView = (TextView) findViewById(R.id.shangbantixingTextView);          //上班提醒时间

        xiabandakatixingRelativeLayout = (RelativeLayout) findViewById(R.id.xiabandakatixingRelativeLayout);
        xiabandakatixingRelativeLayout.setOnClickListener(this);

        xiabandakaTextView = (TextView) findViewById(R.id.xiabandakaTextView);              //下班提醒时间

        ribaotixingRelativeLayout = (RelativeLayout) findViewById(R.id.ribaotixingRelativeLayout);
        ribaotixingRelativeLayout.setOnClickListener(this);

        viewEwai = findViewById(R.id.viewEwai);

        ribaotixingTextView = (TextView) findViewById(R.id.ribaotixingTextView);            //日报提醒时间

        dakaswbn = (SwitchButton)findViewById(R.id.dakaswbn);
        // Flipping this switch enables or disables alarms 1 and 2 together, shows or hides both
        // rows plus viewEwai, and stores the flag under "dakatixing".
        dakaswbn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //true 上班下班打卡提醒
                    Alarms.enableAlarm(getApplicationContext(),1,true);
                    Alarms.enableAlarm(getApplicationContext(),2,true);
                    xiabandakatixingRelativeLayout.setVisibility(View.VISIBLE);
                    shangbandakatixingRelativeLayout.setVisibility(View.VISIBLE);
                    viewEwai.setVisibility(View.VISIBLE);

                    editor.putString("dakatixing","t");
                    editor.commit();
                } else {
                    //false 上班下班打卡提醒
                    Alarms.enableAlarm(getApplicationContext(),1,false);
                    Alarms.enableAlarm(getApplicationContext(),2,false);
                    xiabandakatixingRelativeLayout.setVisibility(View.GONE);
                    shangbandakatixingRelativeLayout.setVisibility(View.GONE);
                    viewEwai.setVisibility(View.GONE);

                    editor.putString("dakatixing","n");
                    editor.commit();
                }
            }
        });

        ribaoswbn = (SwitchButton)findViewById(R.id.ribaoswbn);
        // Same pattern for alarm 3 alone, with the row kept in step and the flag stored under
        // "ribaotixing".
        ribaoswbn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //日报提醒
                    Alarms.enableAlarm(getApplicationContext(),3,true);
                    ribaotixingRelativeLayout.setVisibility(View.VISIBLE);

                    editor.putString("ribaotixing","t");
                    editor.commit();
                } else {
                    //日报提醒
                    Alarms.enableAlarm(getApplicationContext(),3,false);
                    ribaotixingRelativeLayout.setVisibility(View.GONE);

                    editor.putString("ribaotixing","n");
                    editor.commit();
                }
            }
        });
    }

    private void initTitleBar() {
        mTitleBar = (TitleBar) findViewById(R.id.activity_wode_tixing_item_titlebar);
        mTitleBar.setTitle(getString(R.string.title_wodetixing));
        mTitleBar.setRightVisibility(View.GONE);
        // The left title button closes the screen; the right button is hidden.
        mTitleBar.setLeftClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View view) {
                MyReminderActivity.this.finish();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Each row passes its title string to timeXuanZe. timePickerDone later compares the
        // returned type against the same three strings, so the two places must stay in step.
        switch (v.getId()){

            case R.id.shangbandakatixingRelativeLayout:
                //上班打卡提醒
                timeXuanZe(getResources().getString(R.string.shangbantixing));
                break;
            case R.id.xiabandakatixingRelativeLayout:
                //下班打卡提醒
                timeXuanZe(getResources().getString(R.string.xiabantixing));
                break;
            case R.id.ribaotixingRelativeLayout:
                //日报提醒
                timeXuanZe(getResources().getString(R.string.ribaotixing));
                break;
        }
    }

    private void timeXuanZe(String str){
        // The title string doubles as the type tag that the view hands back to timePickerDone
        // through the listener set next.
        TimeSelectionView view = new TimeSelectionView(AppContext.getContext(), str);
        view.setListener(this);
        // Shown as a centred overlay. timePickerDone closes it with closeDialog once a time for a
        // known type arrives.
        L.dialog.overlayContent(view, -1, -1, Gravity.CENTER, null);
    }


    @Override
    public void timePickerDone(String type, String time, String code) {
        if (type.equals(getString(R.string.shangbantixing))) {
            //上班提醒时间选择
            if(time.length() == 1){
                time = "0"+time;
            }if(code.length() == 1){
                code = "0"+code;
            }
            shangbantixingTextView.setText(time + ":" + code);
            L.dialog.closeDialog();

            editor.putString("shangban",time+":"+code);
            editor.commit();

        } else if (type.equals(getString(R.string.xiabantixing))) {
            //下班提醒时间选择
            if(time.length() == 1){
                time = "0"+time;
            }if(code.length() == 1){
                code = "0"+code;
            }
            xiabandakaTextView.setText(time + ":" + code);
            L.dialog.closeDialog();

            editor.putString("xiaban",time+":"+code);
            editor.commit();

        }else if (type.equals(getString(R.string.ribaotixing))){
            //日报提醒时间选择
            if(time.length() == 1){
                time = "0"+time;
            }if(code.length() == 1){
                code = "0"+code;
            }
            ribaotixingTextView.setText(time + ":" + code);
            L.dialog.closeDialog();

            editor.putString("ribao",time+":"+code);
            editor.commit();
        }
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_my_reminder;
    }
}
