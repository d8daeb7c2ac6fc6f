/*
 * Converts between dates, millisecond times and strings with SimpleDateFormat, and builds short
 * display labels that drop the date parts shared with the current moment. Formatting uses the
 * device locale and time zone, plain parsing uses the German locale in the default zone, and
 * birthday parsing uses the US locale in GMT.
 */
package com.telravo.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class BADateUtil {
	public static final String DATE_FORMAT_LASTOFFDATE = "yyyy-MM-dd HH:mm:ss";
	public static final String DATE_FORMAT_BIRTHDAY = "yyyy-MM-dd";

	/**
	 * 时间显示格式：当天显示时分，当年显示月日，否则显示年月日
	 * 
	 * @param time
	 */
	public static String showLongTimeToString(long time) {
		// Compares the day strings of now and time in the default zone. The same day gives
		// "HH:mm", the same year gives a month-and-day label, and anything else gives the full
		// date. E.g. a time earlier today shows as "09:05".
		Date date = new Date(time);
		Date now = new Date();
		String nowDate = dateToString(now, "yyyy/MM/dd");
		String strDate = dateToString(date, "yyyy/MM/dd");
		if (nowDate.equals(strDate)) {
			return dateToString(date, "HH:mm");
		} else {
			String nowYear = dateToString(now, "yyyy");
			String strYear = dateToString(date, "yyyy");
			if (nowYear.equals(strYear)) {
				return dateToString(date, "MM月dd日");
			} else {
				return dateToString(date, "yyyy年MM月dd日");
			}
		}
	}

	/**
	 * 聊天时的时间显示格式：当天显示时分，当年显示月日时分，否则显示年月日时分
	 * 
	 * @param time
	 */
	public static String showLongTimeToStringChat(long time) {
		// Follows the same rules as showLongTimeToString, except the two older cases also append
		// HH:mm.
		Date date = new Date(time);
		Date now = new Date();
		String nowDate = dateToString(now, "yyyy/MM/dd");
		String strDate = dateToString(date, "yyyy/MM/dd");
		if (nowDate.equals(strDate)) {
			return dateToString(date, "HH:mm");
		} else {
			String nowYear = dateToString(now, "yyyy");
			String strYear = dateToString(date, "yyyy");
			if (nowYear.equals(strYear)) {
				return dateToString(date, "MM月dd日 HH:mm");
			} else {
				return dateToString(date, "yyyy年MM月dd日 HH:mm");
			}
		}
	}

	/**
	 * date转string
	 * 
	 * @param date
	 *            date
	 * @param dateFormat
	 *            日期格式
	 * @return String
	 */
	public static String dateToString(Date date, String dateFormat) {
		// A new formatter is built on every call, because SimpleDateFormat keeps mutable state and
		// must not be shared between threads.
		SimpleDateFormat format = new SimpleDateFormat(dateFormat, Locale.getDefault());
		return format.format(date);
	}

	/**
	 * long转string
	 * 
	 * @param date
	 *            毫秒时间
	 * @param dateFormat
	 *            日期格式
	 * @return String
	 */
	public static String longToString(long date, String dateFormat) {
		return dateToString(new Date(date), dateFormat);
	}

	/**
	 * string转date 根据日期字符串获取Date对象
	 * 
	 * @param dateString
	 *            例如：YYYY-MM-DD
	 * @param dateFormat
	 *            日期格式
	 * @return date
	 */
	public static Date stringToDate(String dateString, String dateFormat) {
		// Returns null when dateString does not match dateFormat; the exception is only printed.
		Date date = null;
		SimpleDateFormat format = new SimpleDateFormat(dateFormat, Locale.GERMANY);
		try {
			date = format.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 字符串时间转长整形
	 * 
	 * @param time
	 *            时间字符串
	 * @param dateFormat
	 *            日期格式
	 */
	public static long strDateToLong(String time, String dateFormat) {
		// time must parse with dateFormat, since a null Date from stringToDate makes getTime()
		// throw NullPointerException.
		return stringToDate(time, dateFormat).getTime();
	}

	/**
	 * 字符串时间转长整形
	 * 
	 * @param time
	 *            "yyyy-MM-dd"
	 * @param dateFormat
	 *            日期格式
	 */
	public static long strBirthdayToLong(String time, String dateFormat) {
		return birthdayToDate(time, dateFormat).getTime();
	}

	/**
	 * string转date 根据日期字符串获取Date对象
	 * 
	 * @param dateString
	 *            例如：YYYY-MM-DD
	 * @param dateFormat
	 *            日期格式
	 * @return date
	 */
	public static Date birthdayToDate(String dateString, String dateFormat) {
		Date date = null;
		SimpleDateFormat format = new SimpleDateFormat(dateFormat, Locale.US);
		// Parsing in GMT makes "1990-05-01" mean midnight GMT on any device, so the millisecond
		// value does not shift with the device's zone.
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		try {
			date = format.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

}
