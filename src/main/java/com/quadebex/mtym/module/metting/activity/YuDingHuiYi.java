/*
 * A booking screen where tapping the time row opens a new TimeSelector limited to 2016-01-01 00:00
 * through 2020-12-31 00:00; the chosen time is only shown in a long toast.
 */
package com.quadebex.mtym.module.metting.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.module.metting.util.TimeSelector;

/**
 * 预订会议
 */
public class YuDingHuiYi extends BaseActivity implements View.OnClickListener{
	private TimeSelector timeSelector;
	private LinearLayout yuding_fivelayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();	
	}
	
	
	private void initView() {
		yuding_fivelayout = (LinearLayout) findViewById(R.id.yuding_fivelayout);//选择时间
		yuding_fivelayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if(view.getId()==R.id.yuding_fivelayout){
			// A new selector is built on every tap; the handler receives the chosen time as a
			// string.
			timeSelector = new TimeSelector(YuDingHuiYi.this,new TimeSelector.ResultHandler() {
				@Override
				public void handle(String time) {
					Toast.makeText(getApplicationContext(), time,Toast.LENGTH_LONG).show();
				}
			}, "2016-01-01 00:00", "2020-12-31 00:00");
			timeSelector.show();
			// Looping is switched on after show() has been called.
			timeSelector.setIsLoop(true);
		}
		
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_yudinghuiyi;
	}
	
	
}
