/*
 * Draws one month as plain TextViews built once in the constructor and refilled by bind, so the
 * picker's list can recycle a MonthView for any month. bind lays the day numbers into a fixed 6 by
 * 7 grid, offset by the weekday of the first day. It colours each day from the picker's range and
 * the marked set, and sends taps on allowed days back to the picker, which redraws all months.
 */
package com.quadebex.mtym.module.calendar.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Set;

/**
 * One month of the CalendarPickerView: its name, the weekday names and a 7-column grid of days
 * starting on Sunday. Days outside the allowed range are grey; days with entries are bold and
 * blue; the selected day has a dark background.
 */
public class MonthView extends LinearLayout {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final TextView title;
    /**
     * Six rows of seven cover any month: a 31-day month starting on Saturday needs 6 + 31 = 37
     * cells.
     */
    private final TextView[] cells = new TextView[42];

    public MonthView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 12, 0, 12);
        addView(title);
        LinearLayout header = row(context);
        for (String name : WEEK) {
            header.addView(cell(context, name));
        }
        for (int r = 0; r < 6; r++) {
            LinearLayout row = row(context);
            for (int c = 0; c < 7; c++) {
                TextView day = cell(context, "");
                cells[r * 7 + c] = day;
                row.addView(day);
            }
        }
    }

    private LinearLayout row(Context context) {
        LinearLayout row = new LinearLayout(context);
        // Each new row is added to this view at once, so the constructor's call order gives the
        // vertical order: title, weekday header, then six day rows.
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private static TextView cell(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 10, 0, 10);
        // Zero width with weight 1 splits each row into seven equal columns.
        view.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return view;
    }

    /**
     * Shows the month of the given first day. A click on an allowed day goes to picker.
     */
    void bind(Calendar month, CalendarPickerView picker, Set<String> marked) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        title.setText(new SimpleDateFormat("yyyy年M月", Locale.getDefault()).format(month.getTime()));
        String selected = day.format(picker.getSelectedDate());
        // A copy, because the loop moves its day while the picker's month must stay on day 1.
        Calendar cal = (Calendar) month.clone();
        // Counts the empty cells before day 1: a month whose first day is Wednesday (DAY_OF_WEEK
        // 4) gives first = 3, so cell 3 shows 1.
        int first = cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int count = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < cells.length; i++) {
            TextView cell = cells[i];
            int d = i - first + 1;
            // Every cell is reset first, because a recycled view still carries the previous
            // month's listener, background and typeface.
            cell.setOnClickListener(null);
            cell.setBackgroundColor(Color.TRANSPARENT);
            cell.setTypeface(Typeface.DEFAULT);
            if (d < 1 || d > count) {
                cell.setText("");
                continue;
            }
            cal.set(Calendar.DAY_OF_MONTH, d);
            final Date date = cal.getTime();
            String key = day.format(date);
            cell.setText(String.valueOf(d));
            // Out-of-range days are light grey even if marked; in range, marked days are blue and
            // the rest black.
            cell.setTextColor(picker.isSelectable(date) ? (marked.contains(key) ? 0xFF2F7CF6 : Color.BLACK) : Color.LTGRAY);
            if (marked.contains(key)) {
                cell.setTypeface(Typeface.DEFAULT_BOLD);
            }
            // The selected day's highlight is applied after the colours and overrides them,
            // whether the day is in range or not.
            if (key.equals(selected)) {
                cell.setBackgroundColor(0xFF2F7CF6);
                cell.setTextColor(Color.WHITE);
            }
            if (picker.isSelectable(date)) {
                cell.setOnClickListener(v -> picker.select(date));
            }
        }
        ((LinearLayout) cells[35].getParent()).setVisibility(first + count > 35 ? VISIBLE : GONE);
    }

    /**
     * Told when the selected day changes.
     */
    public interface SendListener {
        void send();
    }
}
