/*
 * One user's attendance shift for a day, filled by Gson or fastjson; the annotations map
 * snake_case keys onto camelCase fields. The four shift-boundary getters treat null, "" and any
 * casing of "null" as absent. getTimeList turns the present morning and afternoon pairs into
 * AttendanceTime periods and caches the list. AttendanceTime.timeDifference then compares a
 * current time string against one period using TimeUtils with the HH:mm:ss pattern.
 */
package com.quadebex.mtym.model.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.quadebex.mtym.common.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class PersonalAttendance {

	/**
	 * 用户工号
	 */
	private String jobnumber;
	/**
	 * 用户名称
	 */
	private String name;
	/**
	 * 考勤日期
	 */
	private String date;
	/**
	 * 班次名称
	 */
	private String classname;
	/**
	 * 签到提示文字
	 */
	private String tip;
	/**
	 * 上午班开始时间
	 */
	@SerializedName("start_morning")
	@JSONField(name = "start_morning")
	private String startMorning;
	/**
	 * 上午班结束时间
	 */
	@SerializedName("end_morning")
	@JSONField(name = "end_morning")
	private String endMorning;
	/**
	 * 下午班开始时间
	 */
	@SerializedName("start_afternoon")
	@JSONField(name = "start_afternoon")
	private String startAfternoon;
	/**
	 * 下午班结束时间
	 */
	@SerializedName("end_afternoon")
	@JSONField(name = "end_afternoon")
	private String endAfternoon;
	/**
	 * 开始时间
	 */
	@SerializedName("starttime")
	@JSONField(name = "starttime")
	private String startTime;
	/**
	 * 结束时间
	 */
	@SerializedName("endtime")
	@JSONField(name = "endtime")
	private String endTime;
	/**
	 * 时间段
	 */
	private List<AttendanceTime> attendanceTimes;

	public String getJobnumber() {
		return jobnumber;
	}

	public void setJobnumber(String jobnumber) {
		this.jobnumber = jobnumber;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public String getStartMorning() {
		// "NULL" or "Null" also count as missing because the text is lowercased before comparing;
		// the other three shift getters repeat this check.
		return startMorning == null || startMorning.equals("") || startMorning.toLowerCase().equals("null") ? null : startMorning;
	}

	public void setStartMorning(String startMorning) {
		this.startMorning = startMorning;
	}

	public String getEndMorning() {
		return endMorning == null || endMorning.equals("") || endMorning.toLowerCase().equals("null") ? null : endMorning;
	}

	public void setEndMorning(String endMorning) {
		this.endMorning = endMorning;
	}

	public String getStartAfternoon() {
		return startAfternoon == null || startAfternoon.equals("") || startAfternoon.toLowerCase().equals("null") ? null : startAfternoon;
	}

	public void setStartAfternoon(String startAfternoon) {
		this.startAfternoon = startAfternoon;
	}

	public String getEndAfternoon() {
		return endAfternoon == null || endAfternoon.equals("") || endAfternoon.toLowerCase().equals("null") ? null : endAfternoon;
	}

	public void setEndAfternoon(String endAfternoon) {
		this.endAfternoon = endAfternoon;
	}

	public String getStartTime() {
		// Unlike the four shift boundaries, startTime and endTime are returned raw with no null or
		// "null" normalization.
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public List<AttendanceTime> getTimeList() {
		// The first call builds the list and every later call returns that same instance, so
		// setter changes made after the first call are not reflected. A cached empty list is also
		// returned as is.
		if (attendanceTimes != null) return attendanceTimes;
		else attendanceTimes = new ArrayList<>();
		// A period is added only when both ends are present; for example a start of "08:30:00"
		// with a missing end adds no morning entry.
		if (getStartMorning() != null && getEndMorning() != null) {
			AttendanceTime at = new AttendanceTime();
			at.setHeaderTime(getStartMorning());
			at.setFooterTime(getEndMorning());
			attendanceTimes.add(at);
		}
		// The afternoon period is appended after the morning one, so when both exist index 0 is
		// morning and index 1 is afternoon.
		if (getStartAfternoon() != null && getEndAfternoon() != null) {
			AttendanceTime at = new AttendanceTime();
			at.setHeaderTime(getStartAfternoon());
			at.setFooterTime(getEndAfternoon());
			attendanceTimes.add(at);
		}
		return attendanceTimes;
	}


	/**
	 * Non-static inner class, so each period keeps a reference to its enclosing
	 * PersonalAttendance.
	 */
	public class AttendanceTime {
		private String headerTime;
		private String footerTime;

		public String getHeaderTime() {
			return headerTime;
		}

		public void setHeaderTime(String headerTime) {
			this.headerTime = headerTime;
		}

		public String getFooterTime() {
			return footerTime;
		}

		public void setFooterTime(String footerTime) {
			this.footerTime = footerTime;
		}

		/**
		 * currentDate, headerTime and footerTime are all parsed with the HH:mm:ss pattern, and
		 * each long difference is narrowed to int.
		 */
		public int timeDifference(String currentDate) {
			int headerDiffernece = (int) TimeUtils.getTimeDifference(currentDate, headerTime, "HH:mm:ss");
			int footerDiffernece = (int) TimeUtils.getTimeDifference(footerTime, currentDate, "HH:mm:ss");
			// When the header-to-footer difference is positive, the header difference is returned
			// only if it is negative while the footer difference is positive. Otherwise a negative
			// header difference wins, then a negated negative footer difference. Every other case
			// returns 0.
			if (TimeUtils.getTimeDifference(headerTime, footerTime, "HH:mm:ss") > 0) {
				if (headerDiffernece < 0 && footerDiffernece > 0) {
					return headerDiffernece;
				}
			} else {
				if (headerDiffernece < 0) {
					return headerDiffernece;
				} else if (footerDiffernece < 0) {
					return -footerDiffernece;
				}
			}

			return 0;
		}
	}
}
