// Replacement for the CalendarView library (com.haibin.calendarview), week mode: a row of weekday
// names over a pager of weeks (Sunday first) within the range set by setRange. Each week is drawn
// by the WeekView class named in the layout's week_view attribute (a plain one if none). Paging
// keeps the selected weekday; taps select a day unless the intercept listener refuses it.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only week mode exists in this stub, while the library's CalendarView also offers month and year
 * views and a CalendarLayout that expands and collapses between them.
 */
public class CalendarView extends LinearLayout {

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnWeekChangeListener {
        void onWeekChange(List<Calendar> weekCalendars);
    }

    private final ViewPager pager;
    private final String weekViewClass;
    private long rangeStart, rangeEnd;
    Calendar selected = Calendar.today();
    Map<String, Calendar> schemes = new HashMap<>();
    private int shownYear, shownMonth;
    private OnCalendarSelectListener selectListener;
    private OnCalendarInterceptListener interceptListener;
    private OnMonthChangeListener monthChangeListener;
    private OnWeekChangeListener weekChangeListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        String className = null;
        // Of the layout attributes only week_view is read, and it is matched by name in any
        // namespace. The library also reads its other attributes, such as week start, calendar
        // height and text colours, which are ignored here, so weeks always start on Sunday and the
        // pager is always 56dp high.
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("week_view".equals(attrs.getAttributeName(i))) className = attrs.getAttributeValue(i);
        }
        weekViewClass = className;
        rangeStart = epochDay(1971, 1, 1);
        rangeEnd = epochDay(2055, 12, 31);
        shownYear = selected.getYear();
        shownMonth = selected.getMonth();

        float density = getResources().getDisplayMetrics().density;
        LinearLayout weekBar = new LinearLayout(context);
        for (String name : new String[]{"日", "一", "二", "三", "四", "五", "六"}) {
            TextView text = new TextView(context);
            text.setText(name);
            text.setGravity(Gravity.CENTER);
            text.setPadding(0, (int) (8 * density), 0, (int) (8 * density));
            weekBar.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekBar);
        pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return (int) ((weekStart(rangeEnd) - weekStart(rangeStart)) / 7 + 1);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                WeekView view = newWeekView();
                view.calendarView = CalendarView.this;
                view.items = weekCalendars(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
        pager.setCurrentItem(pageOf(selected), false);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                List<Calendar> week = weekCalendars(position);
                Calendar day = week.get(selected.getWeek());
                if (inRange(day) && !isIntercepted(day)) select(day, false);
                if (weekChangeListener != null) weekChangeListener.onWeekChange(week);
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (56 * density)));
    }

    private WeekView newWeekView() {
        if (weekViewClass == null) return new DefaultWeekView(getContext());
        try {
            return (WeekView) Class.forName(weekViewClass).getConstructor(Context.class).newInstance(getContext());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create week_view " + weekViewClass, e);
        }
    }

    private static long epochDay(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar.toEpochDay();
    }

    /** The Sunday that starts the week of day. */
    private static long weekStart(long day) {
        return day - Math.floorMod(day + 4, 7L);
    }

    private int pageOf(Calendar calendar) {
        long page = (weekStart(calendar.toEpochDay()) - weekStart(rangeStart)) / 7;
        return (int) Math.max(0, Math.min(page, pager.getAdapter().getCount() - 1));
    }

    private List<Calendar> weekCalendars(int page) {
        List<Calendar> week = new ArrayList<>();
        long start = weekStart(rangeStart) + 7L * page;
        for (int i = 0; i < 7; i++) {
            Calendar calendar = Calendar.ofEpochDay(start + i);
            calendar.setCurrentMonth(true);
            week.add(calendar);
        }
        return week;
    }

    private boolean inRange(Calendar calendar) {
        long day = calendar.toEpochDay();
        return day >= rangeStart && day <= rangeEnd;
    }

    boolean isIntercepted(Calendar calendar) {
        return interceptListener != null && interceptListener.onCalendarIntercept(calendar);
    }

    private void select(Calendar calendar, boolean isClick) {
        selected = calendar;
        for (int i = 0; i < pager.getChildCount(); i++) pager.getChildAt(i).invalidate();
        if (calendar.getYear() != shownYear || calendar.getMonth() != shownMonth) {
            shownYear = calendar.getYear();
            shownMonth = calendar.getMonth();
            if (monthChangeListener != null) monthChangeListener.onMonthChange(shownYear, shownMonth);
        }
        if (selectListener != null) selectListener.onCalendarSelect(calendar, isClick);
    }

    void onDayClicked(Calendar calendar) {
        if (isIntercepted(calendar)) {
            interceptListener.onCalendarInterceptClick(calendar, true);
        } else if (!inRange(calendar)) {
            if (selectListener != null) selectListener.onCalendarOutOfRange(calendar);
        } else {
            select(calendar, true);
        }
    }

    public int getCurYear() {
        return Calendar.today().getYear();
    }

    public int getCurMonth() {
        return Calendar.today().getMonth();
    }

    public int getCurDay() {
        return Calendar.today().getDay();
    }

    public List<Calendar> getCurrentWeekCalendars() {
        return weekCalendars(pager.getCurrentItem());
    }

    /** Shows today's week and selects today. */
    public void scrollToCurrent() {
        Calendar today = Calendar.today();
        selected = today;
        int page = pageOf(today);
        if (pager.getCurrentItem() != page) {
            pager.setCurrentItem(page, false);
        } else if (inRange(today) && !isIntercepted(today)) {
            select(today, false);
        }
    }

    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        rangeStart = epochDay(minYear, minMonth, minDay);
        rangeEnd = epochDay(maxYear, maxMonth, maxDay);
        pager.getAdapter().notifyDataSetChanged();
        pager.setCurrentItem(pageOf(selected), false);
    }

    /** Marks the days whose toString() is a key of the map. */
    public void setSchemeDate(Map<String, Calendar> schemes) {
        this.schemes = schemes;
        for (int i = 0; i < pager.getChildCount(); i++) pager.getChildAt(i).invalidate();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        interceptListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setOnWeekChangeListener(OnWeekChangeListener listener) {
        weekChangeListener = listener;
    }

    /** Draws a grey disc behind the selected day and a dot under marked days. */
    private static class DefaultWeekView extends WeekView {

        DefaultWeekView(Context context) {
            super(context);
        }

        @Override
        protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
            canvas.drawCircle(x + mItemWidth / 2f, mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) / 3f, mSelectedPaint);
            return true;
        }

        @Override
        protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
            canvas.drawCircle(x + mItemWidth / 2f, mItemHeight * .85f, mItemHeight / 20f, mSchemePaint);
        }

        @Override
        protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
            Paint paint = isSelected ? mSelectTextPaint : calendar.isCurrentDay() ? mCurDayTextPaint
                    : onCalendarIntercept(calendar) ? mOtherMonthTextPaint : mCurMonthTextPaint;
            canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, mTextBaseLine, paint);
        }
    }
}
