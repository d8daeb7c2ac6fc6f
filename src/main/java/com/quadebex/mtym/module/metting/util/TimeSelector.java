/*
 * Builds a dialog of five NumberPicker wheels for picking a time between a start and an end, and
 * reports the choice as a string. The constructor parses both bounds. show builds the wheels
 * around the current time, moved into the bounds, and ties the day wheel's maximum to the year and
 * month wheels. OK calls getSelected, which reads all five wheels, clamps the result again and
 * formats it. Calling getSelected before show finds the wheels null.
 */
package com.quadebex.mtym.module.metting.util;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Picks a date and time between two bounds ("yyyy-MM-dd HH:mm") on five wheels: year, month,
 * day, hour, minute. The result goes to the handler in the same format, kept inside the bounds.
 */
public class TimeSelector {

    public interface ResultHandler {
        void handle(String time);
    }

    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private final Context context;
    private final ResultHandler handler;
    /**
     * A start that is null or fails to parse becomes new Date(0), and such an end becomes the
     * moment of construction.
     */
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private NumberPicker year, month, day, hour, minute;
    private boolean isLoop = true;

    public TimeSelector(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.context = context;
        this.handler = resultHandler;
        start.setTime(parse(startDate, new Date(0)));
        end.setTime(parse(endDate, new Date()));
    }

    /**
     * A parse failure and a null text both end in the fallback.
     */
    private static Date parse(String text, Date fallback) {
        try {
            return new SimpleDateFormat(FORMAT, Locale.getDefault()).parse(text);
        } catch (ParseException | NullPointerException e) {
            return fallback;
        }
    }

    private NumberPicker wheel(LinearLayout row, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // Moves the initial value into the wheel's range, e.g. 31 on a wheel of 1 to 30 becomes
        // 30.
        picker.setValue(Math.max(min, Math.min(max, value)));
        picker.setWrapSelectorWheel(isLoop);
        // Shows values with two digits, so 7 reads as 07; the wheel's value is still the int.
        picker.setFormatter(v -> String.format(Locale.getDefault(), "%02d", v));
        row.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    public void show() {
        Calendar now = Calendar.getInstance();
        // The wheels open on the current time, or on the nearest bound when now lies outside the
        // bounds.
        if (now.before(start)) {
            now = (Calendar) start.clone();
        } else if (now.after(end)) {
            now = (Calendar) end.clone();
        }
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        year = wheel(row, start.get(Calendar.YEAR), end.get(Calendar.YEAR), now.get(Calendar.YEAR));
        // Calendar months run 0 to 11 and the wheel 1 to 12; getSelected subtracts the one again.
        month = wheel(row, 1, 12, now.get(Calendar.MONTH) + 1);
        // At first the day wheel allows only the days of the opening month.
        day = wheel(row, 1, now.getActualMaximum(Calendar.DAY_OF_MONTH), now.get(Calendar.DAY_OF_MONTH));
        hour = wheel(row, 0, 23, now.get(Calendar.HOUR_OF_DAY));
        minute = wheel(row, 0, 59, now.get(Calendar.MINUTE));
        // The number of days follows the year and month on the wheels.
        NumberPicker.OnValueChangeListener days = (picker, oldVal, newVal) -> {
            Calendar c = Calendar.getInstance();
            // clear zeroes every field, so only the year, the month and day 1 count; e.g. February
            // of a leap year gives 29.
            c.clear();
            c.set(year.getValue(), month.getValue() - 1, 1);
            day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
        };
        year.setOnValueChangedListener(days);
        month.setOnValueChangedListener(days);
        new AlertDialog.Builder(context)
                .setView(row)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> handler.handle(getSelected()))
                .show();
    }

    /**
     * The time on the wheels, moved into the bounds when it lies outside them.
     */
    String getSelected() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Starting from a cleared calendar leaves seconds and milliseconds at zero.
        c.set(year.getValue(), month.getValue() - 1, day.getValue(), hour.getValue(), minute.getValue());
        if (c.before(start)) {
            // Needed because the wheels span whole years and months: a month early in the start
            // year that lies before start is replaced by start itself.
            c = start;
        } else if (c.after(end)) {
            c = end;
        }
        return new SimpleDateFormat(FORMAT, Locale.getDefault()).format(c.getTime());
    }

    /**
     * Whether the wheels wrap around from their last value to their first. Takes effect on the
     * wheels already shown too.
     */
    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
        // The wheels stay null until show runs; until then only the flag changes, and show applies
        // it when it creates them.
        for (NumberPicker picker : new NumberPicker[]{year, month, day, hour, minute}) {
            if (picker != null) {
                picker.setWrapSelectorWheel(isLoop);
            }
        }
    }
}
