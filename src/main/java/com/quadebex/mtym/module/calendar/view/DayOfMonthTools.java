/*
 * Static helpers that build label lists for date and time pickers: day-of-month labels for a given
 * year and month, hour and minute values, and weekday names from Monday to Sunday. Each call
 * returns a new ArrayList.
 */
package com.quadebex.mtym.module.calendar.view;

import java.util.ArrayList;

public class DayOfMonthTools {


	/**
	 * 当月的天数
	 */
	public static ArrayList<String> getDay(int year, int month){
		ArrayList<String> day = new ArrayList<String>();
		// A month outside 1 to 12 falls to default and keeps 30 days.
		int end = 30;
		switch (month) {
		case 1: case 3: case 5: case 7: case 8: case 10: case 12 :
			end = 31;
			break;
		case 4: case 6: case 9: case 11:
			end = 30;
			break;
		case 2:
			// Leap rule: divisible by 4 but not by 100, or divisible by 400. Year 400 gets 29 days
			// and year 100 gets 28.
			if((year % 4 ==0)&&(year % 100 !=0) || (year % 400 ==0)){
				end = 29;
			}else{
				end = 28;
			}
			break;
		default:
			break;
		}
		for (int i = 1; i <= end; i++) {
			// Days 1 to 9 are zero-padded (05日), so every label is two digits followed by 日.
			if (i <= 9) {
				day.add("0" + i + "日");
			} else {
				day.add(i + "日");
			}
			
		}
		return day;
	}
	
	public static ArrayList<String> getHours(){
		ArrayList<String> hours = new ArrayList<String>();
		// Hours are unpadded, '0' to '23', while getmin pads minutes to '00' to '59'.
		for(int i = 0; i < 24; i++){
			hours.add(""+i);
		}
		return hours;
	}
	
	public static ArrayList<String> getmin(){
		ArrayList<String> hours = new ArrayList<String>();
		for(int i = 0; i < 60; i++){
			if(i <= 9){
				hours.add("0"+i);
			}else{
				hours.add(""+i);
			}
		}
		return hours;
	}
	
	public static ArrayList<String> getWeek(){
		ArrayList<String> hours = new ArrayList<String>();
		hours.add("周一");
		hours.add("周二");
		hours.add("周三");
		hours.add("周四");
		hours.add("周五");
		hours.add("周六");
		hours.add("周日");
		
		return hours;
	}
	
	
}
