/*
 * Shows Android picker dialogs to choose a date, a time or both, keeps the choice in one Calendar,
 * then formats it with the pattern of the FORMAT and passes the text to the ResultHandler. show()
 * is the entry point. TIME opens only the time dialog. DATE opens only the date dialog and
 * delivers from its callback. DATE_TIME opens the date dialog, whose callback opens the time
 * dialog, which then delivers. start and end, when not null, bound only the date dialog.
 */
package com.telravo.widget;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Picks a date, a time or both (date first) between two dates, and hands the choice on as text in
 * the pattern of its FORMAT.
 */
public class BATimeSelector {

	public enum FORMAT {
		TIME("HH:mm"), DATE("yyyy-MM-dd"), DATE_TIME("yyyy-MM-dd HH:mm");

		public final String value;

		FORMAT(String value) {
			this.value = value;
		}
	}

	public interface ResultHandler {
		void handle(String dateText);
	}

	private final Activity activity;
	private final FORMAT format;
	private final ResultHandler handler;
	private final Date start;
	private final Date end;
	/**
	 * Starts at the moment of construction, so the first dialogs open on now; it is kept across
	 * calls, so a later show() opens on the previous choice.
	 */
	private final Calendar chosen = Calendar.getInstance();

	public BATimeSelector(Activity activity, FORMAT format, ResultHandler handler, Date start, Date end) {
		this.activity = activity;
		this.format = format;
		this.handler = handler;
		this.start = start;
		this.end = end;
	}

	/**
	 * The date of the text in the pattern; null if it doesn't match.
	 */
	public static Date StringToDate(String text, String pattern) {
		try {
			// A new SimpleDateFormat is made on each call rather than shared, since one instance
			// keeps parse state.
			return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	public void show() {
		if (format == FORMAT.TIME) {
			showTime();
			return;
		}
		DatePickerDialog dialog = new DatePickerDialog(activity, (view, year, month, day) -> {
			// Only year, month and day change here, and the month is 0-based in both the picker
			// and Calendar; the hour and minute stay until the time dialog sets them.
			chosen.set(year, month, day);
			if (format == FORMAT.DATE) {
				deliver();
			} else {
				showTime();
			}
		}, chosen.get(Calendar.YEAR), chosen.get(Calendar.MONTH), chosen.get(Calendar.DAY_OF_MONTH));
		if (start != null) {
			dialog.getDatePicker().setMinDate(start.getTime());
		}
		if (end != null) {
			dialog.getDatePicker().setMaxDate(end.getTime());
		}
		dialog.show();
	}

	private void showTime() {
		new TimePickerDialog(activity, (view, hour, minute) -> {
			chosen.set(Calendar.HOUR_OF_DAY, hour);
			chosen.set(Calendar.MINUTE, minute);
			deliver();
		}, chosen.get(Calendar.HOUR_OF_DAY), chosen.get(Calendar.MINUTE), true).show();
	}

	private void deliver() {
		handler.handle(new SimpleDateFormat(format.value, Locale.getDefault()).format(chosen.getTime()));
	}
}
