/*
 * Wraps the platform date picker in a dialog that starts on a given date, or on the current one,
 * and reports the user's choice to a Callback as zero-padded "yyyy-MM-dd" text. The String factory
 * parses its default and passes it to the Date factory. That factory splits the date into the
 * picker's year, 0-based month and day, and installs a listener that formats the result.
 */
package com.quadebex.mtym.common.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateDialog extends DatePickerDialog {
	public static DateDialog create(Context context, Callback callback, String defaultDate) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		Date date = new Date();
		// A null or unparseable default leaves date at the current time, so the picker opens on
		// today.
		try {
			if (defaultDate != null)
				date = format.parse(defaultDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return create(context, callback, date);
	}


	public static DateDialog create(Context context, Callback callBack, Date defaultDate) {
		Date date = defaultDate;
		if (date == null)
			date = new Date();
		final Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		return new DateDialog(context, new OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// The picker reports months from 0, so one is added before formatting; e.g. month
				// index 2 with day 5 becomes "-03-05" after the padding below.
				monthOfYear += 1;
				StringBuffer buffer = new StringBuffer();
				buffer.append(year);
				buffer.append("-");
				if (monthOfYear < 10) {
					buffer.append("0");
				}
				buffer.append(monthOfYear);
				buffer.append("-");
				if (dayOfMonth < 10) {
					buffer.append("0");
				}
				buffer.append(dayOfMonth);
				if (callBack != null) {
					callBack.onResult(buffer.toString());
				}
			}
		}, year, month, day);
	}

	private DateDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
		super(context, callBack, year, monthOfYear, dayOfMonth);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the dialog window is created.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	/**
	 * The empty body means the base dialog's stop handling does not run when this dialog stops.
	 */
	@Override
	protected void onStop() {
	}

	public interface Callback {
		void onResult(String date);
	}
}
