/*
 * A five-wheel picker (month, day, weekday, hour, minute) for the current year, shown or hidden by
 * tapping the date row. When a fling ends on any wheel, a runnable waits 100 ms, then brings the
 * dependent wheels into line. A new month rebuilds the day list; a new day moves the weekday. It
 * then rebuilds the time string and the Chinese date label. The fields filled in onCreate (c and
 * the current* values) must be set before getWeekForDay or initData run. A result for request 1004
 * sets the reminder text and swaps the bell icon.
 */
package com.quadebex.mtym.module.metting.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.module.calendar.view.DayOfMonthTools;
import com.quadebex.mtym.module.calendar.view.NumberAdapter;
import com.quadebex.mtym.module.calendar.view.TosAdapterView;
import com.quadebex.mtym.module.calendar.view.TosGallery;
import com.quadebex.mtym.module.calendar.view.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The three SimpleDateFormat fields use the default locale, which is what this suppression covers.
 */
@SuppressLint("SimpleDateFormat")
public class ShiJian extends BaseActivity implements View.OnClickListener {
	
	/**
	 * The moment captured in onCreate; getWeekForDay reads it for the "today" check, so it must be
	 * set before the first call.
	 */
	private Calendar c;
	/**
	 * Starts as "yyyy-MM-dd HH:mm:ss" from df; after any fling, setTimeData replaces it with
	 * unpadded month, day and hour.
	 */
	private String time;
	private int currentMinute;
	private int currentDay;
	private int currentMonth;
	private int currentHour;
	/**
	 * Zero-based position in weekWheelView, as returned by getWeekForDay.
	 */
	private int currentWeek;
	private int currentYear;
	private TextView createTimeTextView;
	private RelativeLayout activity_creatememo_date_RelativeLayout;
	private TextView createRemindTextView;
	private ImageView createRemindImageView;
	private TextView todayTextView;
	private LinearLayout timeLinearLayout;
	private WheelView monthWheelView;
	private WheelView dayWheelView;
	private WheelView weekWheelView;
	private WheelView minWheelView;
	private WheelView hoursWheelView;
	private WheelView[] wheels;
	private TosGallery mCurrentScorllWheel;
	private  ArrayList<String> monthList = new ArrayList<>();
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
	private SimpleDateFormat pm = new SimpleDateFormat("yyyy年MM月dd日   下午HH:mm");
	private SimpleDateFormat am = new SimpleDateFormat("yyyy年MM月dd日   上午HH:mm");
	
	/**
	 * Removing the pending run before posting again means several flings within 100 ms lead to a
	 * single run, for the wheel that stopped last.
	 */
	private TosGallery.OnEndFlingListener	mListener2 = new TosGallery.OnEndFlingListener() {
		@Override
		public void onEndFling(TosGallery v) {
			mCurrentScorllWheel = v;
			activity_creatememo_date_RelativeLayout.removeCallbacks(mFlingRunnable);
			activity_creatememo_date_RelativeLayout.postDelayed(mFlingRunnable, 100);
		}
	};
	
	
	/**
	 * The hour and minute wheels change nothing else, so for them only setTimeData runs.
	 */
	private Runnable mFlingRunnable = new Runnable() {
		@Override
		public void run() {
			if (mCurrentScorllWheel == monthWheelView) {
				int nowSelect = mCurrentScorllWheel.getSelectedItemPosition();
				// Wheel positions are zero-based, so position 1 means February of currentYear.
				ArrayList<String> days = DayOfMonthTools.getDay(currentYear,nowSelect+1);
				dayWheelView.setAdapter(new NumberAdapter(days,ShiJian.this));
				// Lands near the middle of the new month: 31 days gives position 14 (day 15), 30
				// gives 14, 28 gives 13.
				dayWheelView.setSelection(days.size()/2 -1,true);
				int day = dayWheelView.getSelectedItemPosition();
				int weekDay = getWeekForDay(currentYear,nowSelect+1,day+1);
				weekWheelView.setSelection(weekDay,true);
			}else if (mCurrentScorllWheel == dayWheelView) {
				int day = dayWheelView.getSelectedItemPosition();
				int weeks = getWeekForDay(currentYear, monthWheelView.getSelectedItemPosition()+1, day+1);
				weekWheelView.setSelection(weeks);
			}
			setTimeData();
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// initView must come first: getWeekForDay at the currentWeek step writes todayTextView,
		// and the label below uses createTimeTextView.
		initView();
		c = Calendar.getInstance();
		time = df.format(new Date());// 获取当前时间
	 
		currentYear = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based; currentMonth is 1 to 12.
		currentMonth = c.get(Calendar.MONTH)+1;
		currentDay = c.get(Calendar.DAY_OF_MONTH);
		currentHour = c.get(Calendar.HOUR_OF_DAY);
		currentMinute = c.get(Calendar.MINUTE);
		currentWeek = getWeekForDay(currentYear,currentMonth,currentDay);
		// Only the prefix changes with the hour; HH still prints 24-hour time, so 14:05 shows as
		// 下午14:05.
		if(currentHour>=12){
			createTimeTextView.setText(pm.format(c.getTime()));
			
		}else {
			createTimeTextView.setText(am.format(c.getTime()));
		}
		
		// Runs after the current* fields are set, because it selects them on the wheels.
		initData();
		
		
	}
    
	private void initView() {
		activity_creatememo_date_RelativeLayout = (RelativeLayout) findViewById(R.id.activity_creatememo_date_RelativeLayout);
		activity_creatememo_date_RelativeLayout.setOnClickListener(this);//选中时间  显示隐藏时间选择器
		
		timeLinearLayout = (LinearLayout) findViewById(R.id.timeLinearLayout);//时间控件的总布局
		
		createTimeTextView = (TextView) findViewById(R.id.activity_creatememo_date_TextView);//时间显示的是中文
		createRemindTextView = (TextView) findViewById(R.id.activity_creatememo_remind_TextView);
		createRemindImageView = (ImageView) findViewById(R.id.activity_creatememo_remind_ImageView);
		monthWheelView =  (WheelView) findViewById(R.id.monthWheel);//月份
		dayWheelView =  (WheelView) findViewById(R.id.dayWheel);//日
		todayTextView = (TextView) findViewById(R.id.todayTextView);
		weekWheelView =  (WheelView) findViewById(R.id.weekWheel);//星期几（一~七）
		minWheelView =  (WheelView) findViewById(R.id.minWheel);
		hoursWheelView =  (WheelView) findViewById(R.id.hoursWheel);//小时
		
		// This order is relied on by setTimeData's switch: 0 month, 1 day, 2 week, 3 hour, 4
		// minute.
		wheels = new WheelView[] { monthWheelView, dayWheelView, weekWheelView,hoursWheelView, minWheelView };
		for (int i = 0; i < wheels.length; i++) {
			// The weekday wheel gets no listeners and is disabled, so only code moves it.
			if(i==2){
				 wheels[i].setScrollCycle(true);
				 wheels[i].setEnabled(false);
				 wheels[i].setFocusable(false);
			}else{
			wheels[i].setScrollCycle(true);
			wheels[i].setOnItemSelectedListener(mListener);
			wheels[i].setScrollBarSize(10);
			wheels[i].setOnEndFlingListener(mListener2);
			}
		}
	
	}

	
		/**
		 * Returns the weekday wheel position for a date. It also shows todayTextView when day and
		 * month match c and hides it otherwise, so it needs c and the views to exist.
		 */
		public int getWeekForDay(int year,int month,int day){
			Log.i("info", "---nianyueri--year="+year+"--month="+month+"--day="+day);
			int a[]={7,1,2,3,4,5,6};//余数对应的星期值
			int y = month<3?year-1:year;//一、二月按上一年的十三、十四月计算
			int m = month<3?month+12:month;
			// Example: 2024, 3, 5 gives 2024+506+5-40+10+5-1 = 2509, and 2509 % 7 = 3.
			int weekDay =(y+y/4+5-40+26*(m+1)/10+day-1)%7; 
			 int week = 0;
			 // Remainders 0 to 6 map to 6, 7, 1, 2, 3, 4, 5; the decrement below turns these into
			 // 5, 6, 0, 1, 2, 3, 4. Remainder 3 from the example therefore returns 1.
			 switch(weekDay){
			    case 0: week=a[6];break;
			    case 1: week=a[0];break;
			    case 2: week=a[1];break;
			    case 3: week=a[2];break;
			    case 4: week=a[3];break;
			    case 5: week=a[4];break;
			    case 6: week=a[5];break;
			    }
			 // The year is not compared, only day and month.
			 if(day== c.get(Calendar.DAY_OF_MONTH) && month == c.get(Calendar.MONTH)+1){
				 todayTextView.setVisibility(View.VISIBLE);
			 }else{
				 todayTextView.setVisibility(View.INVISIBLE);
			 }
			 week--;
		return week;
		}
	
	
	private void initData() {
	
		// Twelve entries "01月" to "12月", so a month's position is its number minus one.
		for(int i=1;i<13;i++){
			if(i<10){
			monthList.add("0"+i+"月");
			}else{
			monthList.add(i+"月");	
			}
		}
		monthWheelView.setAdapter(new NumberAdapter(monthList,this));//月份
		weekWheelView.setAdapter(new NumberAdapter(DayOfMonthTools.getWeek(),this));//星期几
		dayWheelView.setAdapter(new NumberAdapter(DayOfMonthTools.getDay(currentYear,currentMonth),this));//日
		hoursWheelView.setAdapter(new NumberAdapter(DayOfMonthTools.getHours(),this));//小时
		minWheelView.setAdapter(new NumberAdapter(DayOfMonthTools.getmin(),this));//分钟
		
		// Month and day positions are the value minus one; hour and minute positions equal their
		// values, which is how setTimeData reads them back.
		monthWheelView.setSelection(currentMonth-1,true);//初始化月份
		dayWheelView.setSelection(currentDay-1,true);//初始化日
		weekWheelView.setSelection(currentWeek,true);//初始化星期几
		hoursWheelView.setSelection(currentHour,true);//初始化小时
		minWheelView.setSelection(currentMinute,true);//初始化分钟
	}
	
  
   private TosAdapterView.OnItemSelectedListener mListener = new TosAdapterView.OnItemSelectedListener() {
       @Override
       public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {}
       @Override
		public void onNothingSelected(TosAdapterView<?> arg0) {}
	};
	
	/**
	 * Rebuilds time and the visible label from the wheel positions. The year is always
	 * currentYear, and month and day are not zero-padded. Example: positions 2, 4, 14, 5 give
	 * "Y-3-5 14:05:00" and "Y年3月5日   下午14:05".
	 */
	private void setTimeData(){
		StringBuilder ceatetime = new StringBuilder();
		StringBuilder showTime = new StringBuilder();
		for(int i=0;i<wheels.length;i++){
			int k = wheels[i].getSelectedItemPosition();
			// Index 2, the weekday wheel, matches no case and adds nothing to either string.
			switch(i)
			{
			case 0:
				ceatetime.append(currentYear+"-"+(k+1)+"-");
				showTime.append(currentYear+"年"+(k+1)+"月");
				break;
			case 1:
				ceatetime.append((k+1));
				showTime.append((k+1)+"日");
				break;
			case 3:
				if(k>=12){
					showTime.append("   下午");
				}else {
					showTime.append("   上午");
				}
				// The hour is not padded, while the minute below is.
				ceatetime.append(" "+k+":");
				showTime.append(k+":");
				break;
			case 4:
				// Seconds are always written as ":00".
				ceatetime.append((k<=9?"0"+k:""+k)+":00");
				showTime.append(k<=9?"0"+k:k);
				break;
			}
		}
		time = ceatetime.toString();
		createTimeTextView.setText(showTime.toString());
	}
	
	/**
	 * Starts false, so the first tap on the date row makes the picker visible and the next hides
	 * it.
	 */
	private boolean isshow = false;
	

	@Override
	public void onClick(View v) {
		
		if (v.getId() == R.id.activity_creatememo_date_RelativeLayout) {
			if (isshow) {
				timeLinearLayout.setVisibility(View.GONE);
				isshow = false;
				
			} else {
				timeLinearLayout.setVisibility(View.VISIBLE);
				isshow = true;
			}
		} 
		
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(requestCode == 1004 && resultCode == RESULT_OK){
			createRemindTextView.setText(data.getStringExtra("remind"));
			// Only the exact text "不提醒" selects ico_remind; any other text selects ico_reminded.
			if(data.getStringExtra("remind").equals("不提醒")){
				createRemindImageView.setImageResource(R.drawable.ico_remind);//闹铃
				}else {
				createRemindImageView.setImageResource(R.drawable.ico_reminded);	
			}
		}
	}

	@Override
	protected int getContentView() {
		return R.layout.shijian;
	}
	
	
}
