/*
 * Lets the user pick a year, a month and, optionally, a day between mMinDate and mMaxDate, using
 * three NumberPickers in a bottom sheet. onCreate fills the pickers in a fixed order (year, then
 * month, then day) because each range depends on the values above it. Changing the year
 * recalculates both the month and day ranges, and changing the month recalculates the day range.
 * The confirm button sends the three picker values to the listener and dismisses the popup. The
 * dates are read when the pickers are built and updated, so they must be set before the popup is
 * shown.
 */
package com.quadebex.mtym.module.statement.weight;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.NumberPicker;

import com.lxj.xpopup.core.BottomPopupView;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.utils.DateUtils;

import java.lang.reflect.Field;
import java.util.Date;

public class StatementDatePickerPopupWindow extends BottomPopupView {
    // region 常量变量
    public static final int YEAR_MONTH = 11;
    /**
     * Mode values for the constructor: YEAR_MONTH hides the day picker and YEAR_MONTH_DAY shows
     * it. Any other value leaves the day picker's visibility as the layout defines it.
     */
    public static final int YEAR_MONTH_DAY = 111;
    // endregion

    // region 成员变量
    private NumberPicker mYearPicker;
    private NumberPicker mMonthPicker;
    private NumberPicker mDayPicker;
    private Date mInitDate;
    private Date mMaxDate;
    private Date mMinDate;
    private int mModel;
    private OnDateListener mOnDateListener;
    // endregion

    // region 构造方法
    public StatementDatePickerPopupWindow(@NonNull Context context) {
        this(context, YEAR_MONTH_DAY);
    }

    public StatementDatePickerPopupWindow(@NonNull Context context, int model) {
        super(context);
        // By default the range runs from new Date(0) up to the current moment, starting on the
        // current date.
        mMaxDate = new Date();
        mInitDate = new Date();
        mMinDate = new Date(0);
        mModel = model;
    }
    // endregion

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.tv_title_cancel).setOnClickListener(view -> StatementDatePickerPopupWindow.this.dismiss());

        mYearPicker = findViewById(R.id.np_year);
        mMonthPicker = findViewById(R.id.np_month);
        mDayPicker = findViewById(R.id.np_day);
        initYear();
        initMonth();
        initDay();

        findViewById(R.id.tv_title_right).setOnClickListener(view -> {
            if (mOnDateListener != null) {
                // In YEAR_MONTH mode the day picker is only hidden, so its current value is still
                // passed as the day.
                mOnDateListener.onDate(mYearPicker.getValue(), mMonthPicker.getValue(), mDayPicker.getValue());
            }
            this.dismiss();
        });

        initModel();
    }

    // region 初始化model
    private void initModel(){
        if (mModel == YEAR_MONTH) {
            mDayPicker.setVisibility(View.GONE);
        } else if (mModel == YEAR_MONTH_DAY){
            mDayPicker.setVisibility(View.VISIBLE);
        }
    }
    // endregion

    // region 初始化id为year的NumberPicker
    private void initYear() {
        mYearPicker.setMinValue(getDate(mMinDate, "yyyy"));
        mYearPicker.setMaxValue(getDate(mMaxDate, "yyyy"));
        mYearPicker.setValue(getDate(mInitDate, "yyyy"));
        mYearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // Wrapping is turned off so that scrolling past the last year does not jump back to the
        // first.
        mYearPicker.setWrapSelectorWheel(false);
        setNumberPickerDividerColor(mYearPicker);
        mYearPicker.setOnValueChangedListener((numberPicker, i, i1) -> {
            // The month range has to be updated before the day range. updateDay reads the month
            // picker's value, which NumberPicker clamps into the new month range when its bounds
            // change.
            updateMonth();
            updateDay();
        });
    }
    // endregion

    //region 初始化id为month的NumberPicker
    private void initMonth() {
        mMonthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        setNumberPickerDividerColor(mMonthPicker);
        // The range is set before setValue because NumberPicker clamps any value outside its
        // current range.
        updateMonth();
        // Parsing "MM" yields 1 to 12, which matches the picker's default range, so month values
        // need no offset.
        mMonthPicker.setValue(getDate(mInitDate, "MM"));
        mMonthPicker.setOnValueChangedListener((picker, oldVal, newVal) -> updateDay());
    }

    //endregion

    // region 初始化id为day的NumberPicker
    private void initDay() {
        // The day range is built from the year and month already set, so initDay must run after
        // initMonth.
        updateDay();
        mDayPicker.setValue(getDate(mInitDate, "dd"));
        mDayPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        setNumberPickerDividerColor(mDayPicker);
    }
    // endregion

    // region 更新月份
    private void updateMonth() {
        int minMonthYear = getDate(mMinDate, "yyyy");
        int maxMonthYear = getDate(mMaxDate, "yyyy");
        int initYear = mYearPicker.getValue();
        int minMonth = 1, maxMonth = 12;

        // Only the boundary years are narrowed. For example, if the minimum date falls in month 4
        // and the selected year is its year, the months run 4 to 12; any year in between gets 1 to
        // 12.
        if (initYear == minMonthYear) {
            minMonth = getDate(mMinDate, "MM");
        }

        if (initYear == maxMonthYear) {
            maxMonth = getDate(mMaxDate, "MM");
        }

        mMonthPicker.setMinValue(minMonth);
        mMonthPicker.setMaxValue(maxMonth);
        mMonthPicker.setWrapSelectorWheel(false);

    }
    // endregion

    // region 更新天数
    private void updateDay() {
        int minDayYear = getDate(mMinDate, "yyyy");
        int maxDayYear = getDate(mMaxDate, "yyyy");
        int minDayMonth = getDate(mMinDate, "MM");
        int maxDayMonth = getDate(mMaxDate, "MM");
        int initYear = mYearPicker.getValue();
        int initMonth = mMonthPicker.getValue();
        int initDay;
        int minDay = 1, maxDay;
        // The number of days in the selected month, taken from DateUtils, serves as the default
        // upper bound.
        initDay = DateUtils.getMonthDayNum(initYear, initMonth);
        maxDay = initDay;

        // The day range is narrowed only when both the year and the month match a boundary date.
        // For example, if mMaxDate falls on day 15 of the selected month, the range ends at 15
        // instead of at the month's length.
        if (initYear == minDayYear && initMonth == minDayMonth) {
            minDay = getDate(mMinDate, "dd");
        }

        if (initYear == maxDayYear && initMonth == maxDayMonth) {
            maxDay = getDate(mMaxDate, "dd");
        }

        mDayPicker.setMinValue(minDay);
        mDayPicker.setMaxValue(maxDay);
        mDayPicker.setWrapSelectorWheel(false);

    }
    // endregion

    // region 设置NumberPicker颜色
    private void setNumberPickerDividerColor(NumberPicker picker) {
        // Uses reflection on NumberPicker's private mSelectionDivider field to replace the divider
        // with the app's main colour. If no field of that name exists, the loop ends with no
        // change, and an access failure is only printed.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.main_color));
                    pf.set(picker, colorDrawable);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
    // endregion

    // region 获取日期
    private int getDate(Date date, String format) {
        // Parses the formatted text as an int, so "07" becomes 7. A format that produced
        // non-digits would throw NumberFormatException.
        return Integer.valueOf(DateUtils.getDate(date, format));
    }
    // endregion

    // region Getter && Setter
    public Date getInitDate() {
        return mInitDate;
    }

    /**
     * Setters only store the value. The pickers read these dates in onCreate and on later value
     * changes, so call the setters before the popup is shown.
     */
    public void setInitDate(Date initDate) {
        mInitDate = initDate;
    }

    public Date getMaxDate() {
        return mMaxDate;
    }

    public void setMaxDate(Date maxDate) {
        mMaxDate = maxDate;
    }

    public Date getMinDate() {
        return mMinDate;
    }

    public void setMinDate(Date minDate) {
        mMinDate = minDate;
    }

    public void setOnDateListener(OnDateListener onDateListener) {
        mOnDateListener = onDateListener;
    }
    // endregion

    @Override
    protected int getImplLayoutId() {
        return R.layout.statement_date_picker_ppw;
    }

    public interface OnDateListener {
        void onDate(int year, int month, int day);
    }
}
