package com.quadebex.mtym.module.calendar.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A scrolling list of months (MonthView) between a first and a last date, with one selected day
 * and marks on the days that have entries.
 */
public class CalendarPickerView extends ListView {
    private final List<Calendar> months = new ArrayList<>();
    private final Set<String> marked = new HashSet<>();
    private final MonthAdapter adapter = new MonthAdapter();
    private Date selectedDate = new Date();
    private Calendar minDate;
    private Calendar maxDate;
    private MonthView.SendListener listener;

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDividerHeight(0);
    }

    /**
     * Shows the months from minDate to maxDate (days outside them cannot be picked), selects
     * selectedDate and scrolls to its month.
     */
    public void init(Date selectedDate, Date minDate, Date maxDate) {
        this.selectedDate = selectedDate;
        this.minDate = dayStart(minDate);
        this.maxDate = dayStart(maxDate);
        months.clear();
        Calendar month = (Calendar) this.minDate.clone();
        month.set(Calendar.DAY_OF_MONTH, 1);
        int selectedIndex = 0;
        Calendar selected = dayStart(selectedDate);
        while (!month.after(this.maxDate)) {
            if (month.get(Calendar.YEAR) == selected.get(Calendar.YEAR) && month.get(Calendar.MONTH) == selected.get(Calendar.MONTH)) {
                selectedIndex = months.size();
            }
            months.add((Calendar) month.clone());
            month.add(Calendar.MONTH, 1);
        }
        setAdapter(adapter);
        setSelection(selectedIndex);
    }

    private static Calendar dayStart(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    public void setMyListener(MonthView.SendListener listener) {
        this.listener = listener;
    }

    public Date getSelectedDate() {
        return selectedDate;
    }

    /**
     * Marks the days (yyyy-MM-dd, longer strings are cut) that have entries.
     */
    public void updateData(ArrayList<String> days) {
        marked.clear();
        for (String day : days) {
            if (day != null && day.length() >= 10) {
                marked.add(day.substring(0, 10));
            }
        }
        // Before the first layout there are no rows to redraw, and a data change then would undo
        // the scroll to the selected month; the first layout binds the marks anyway.
        if (getChildCount() > 0) {
            adapter.notifyDataSetChanged();
        }
    }

    boolean isSelectable(Date date) {
        return minDate != null && !date.before(minDate.getTime()) && !date.after(maxDate.getTime());
    }

    void select(Date date) {
        selectedDate = date;
        adapter.notifyDataSetChanged();
        if (listener != null) {
            listener.send();
        }
    }

    private class MonthAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return months.size();
        }

        @Override
        public Object getItem(int position) {
            return months.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MonthView view = convertView instanceof MonthView ? (MonthView) convertView : new MonthView(getContext());
            view.bind(months.get(position), CalendarPickerView.this, marked);
            return view;
        }
    }
}
