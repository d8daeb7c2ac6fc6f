/*
 * Opens date and time pickers in two styles. The text-based methods read their starting value from
 * the shared static textView and write the result back into it. They keep the parsed parts, the
 * picker instances and a "now" calendar in static fields, and textView must be assigned before any
 * of them is called. tpd_init relies on c and timeStr, which selectDateAndTime fills before
 * calling it. The overloads that take a long default build their own Locale.CHINA calendar and
 * return epoch milliseconds through OnDateAndTimeSelectListener.
 */
package com.quadebex.mtym.common.widget;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.quadebex.mtym.common.tools.MSToast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTools {
    /**
     * Snapshot of the current moment taken by the text-based pickers; it supplies their defaults
     * and is the baseline that picked dates and times are checked against.
     */
    public static Calendar c;
    /**
     * Receives the combined date and time text from tpd_init, only when that method was built with
     * isListener true.
     */
    public static updateTimeListener listener;
    /**
     * Must be set before any text-based picker runs: its text, with spaces stripped, seeds the
     * picker, and the chosen value is written back to it.
     */
    public static TextView textView;
    /**
     * Current time captured by tpd_init with a non-breaking space between date and time; it is
     * parsed back later with the same pattern for the comparison.
     */
    private static String now;
    private static MyDatePickerDialog date;
    /**
     * Dialogs of the millisecond-based overloads; their dismiss listeners null these fields so
     * that no reference outlives the dialog.
     */
    private static MyDatePickerDialog dateDialog;
    private static MyTimePickerDialog timeDialog;

    /**
     * Picker values shared between methods; while the text is being read MONTH is 0-based, but
     * inside the date callbacks it holds the 1-based month used for display.
     */
    public static int DAY;
    public static int MONTH;
    public static int YEAR;
    public static int HOUR;
    public static int MINUTE;
    /**
     * Time dialog of the selectDateAndTime and tpd_init flow; it is built only when null, and it
     * is cleared after a time is set or when any MyTimePickerDialog stops.
     */
    private static MyTimePickerDialog time;
    /**
     * Date and time parts cut from the existing textView text; timeStr decides whether tpd_init
     * starts on the stored time or on c's time.
     */
    private static String dateStr = "";
    private static String timeStr = "";
    /**
     * Date text chosen in the first step, held until the time is chosen in the second step.
     */
    private static String selectedDate = "";
    private static String selectedTime;
    /**
     * 年月日选择器
     */
    public static void selectDate(Context context) {
        // Expects either empty text or "yyyy-MM-dd"; the month is shifted to the picker's 0-based
        // form, so "-03-" opens the picker on month index 2.
        String shijian = textView.getText().toString().trim().replaceAll(" ", "");
        if (TextUtils.isEmpty(shijian)) {
            c = Calendar.getInstance();
            YEAR = c.get(Calendar.YEAR);
            MONTH = c.get(Calendar.MONTH);
            DAY = c.get(Calendar.DAY_OF_MONTH);
        } else {
            String[] datea = shijian.split("-");
            YEAR = Integer.valueOf(datea[0]);
            MONTH = Integer.valueOf(datea[1]) - 1;
            DAY = Integer.valueOf(datea[2]);
        }
        // Each call replaces the static date dialog, which opens on the parsed or current date.
        date = new MyDatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                YEAR = year;
                // Converts back to 1-based for display; the four branches zero-pad month and day,
                // so month index 0 with day 7 gives "-01-07".
                MONTH = monthOfYear + 1;
                DAY = dayOfMonth;
                String s = YEAR + "-" + MONTH + "-" + DAY;
                if (MONTH < 10) {
                    if (DAY < 10) {
                        s = YEAR + "-0" + MONTH + "-0" + DAY;
                    } else {
                        s = YEAR + "-0" + MONTH + "-" + DAY;
                    }
                } else {
                    if (DAY < 10) {
                        s = YEAR + "-" + MONTH + "-0" + DAY;
                    } else {
                        s = YEAR + "-" + MONTH + "-" + DAY;
                    }
                }
                textView.setText(s);
            }
        }, YEAR, MONTH, DAY);
        date.show();
    }

    public static void select(Context context) {
        String shijian = textView.getText().toString().trim().replaceAll(" ", "");
        if (TextUtils.isEmpty(shijian)) {
            c = Calendar.getInstance();
            YEAR = c.get(Calendar.YEAR);
            MONTH = c.get(Calendar.MONTH);
            DAY = c.get(Calendar.DAY_OF_MONTH);
        } else {

            // Turns the 年/月/日 form into dash-separated parts and drops the trailing 日, so the same
            // split also reads text that already uses dashes.
            String[] datea = shijian.replace("年", "-").replace("月", "-").replace("日", "")
                    .split("-");
            YEAR = Integer.valueOf(datea[0]);
            MONTH = Integer.valueOf(datea[1]) - 1;
            DAY = Integer.valueOf(datea[2]);
        }
        date = new MyDatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                YEAR = year;
                MONTH = monthOfYear + 1;
                DAY = dayOfMonth;
                // Uses the same padding as selectDate but writes the 年月日 form; e.g. month index 8
                // with day 3 gives "09月03日".
                String s = YEAR + "年" + MONTH + "月" + DAY + "日";
                if (MONTH < 10) {
                    if (DAY < 10) {
                        s = YEAR + "年0" + MONTH + "月0" + DAY + "日";
                    } else {
                        s = YEAR + "年0" + MONTH + "月" + DAY + "日";
                    }
                } else {
                    if (DAY < 10) {
                        s = YEAR + "年" + MONTH + "月0" + DAY + "日";
                    } else {
                        s = YEAR + "年" + MONTH + "月" + DAY + "日";
                    }
                }
                textView.setText(s);
            }
        }, YEAR, MONTH, DAY);
        date.show();
    }

    /**
     * 只能选取当前日期之前的日期
     */
    public static void selectBeforeCurrentDate(Context context) {
        String shijian = textView.getText().toString().trim().replaceAll(" ", "");
        // Taken before parsing, so the listener compares against the moment the picker opened
        // rather than the moment the user confirms.
        c = Calendar.getInstance();
        if (TextUtils.isEmpty(shijian)) {
            YEAR = c.get(Calendar.YEAR);
            MONTH = c.get(Calendar.MONTH);
            DAY = c.get(Calendar.DAY_OF_MONTH);
        } else {

            String[] datea = shijian.replace("年", "-").replace("月", "-").replace("日", "")
                    .split("-");
            YEAR = Integer.valueOf(datea[0]);
            MONTH = Integer.valueOf(datea[1]) - 1;
            DAY = Integer.valueOf(datea[2]);
        }
        date = new MyDatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                YEAR = year;
                MONTH = monthOfYear + 1;
                DAY = dayOfMonth;
                String s = YEAR + "年" + MONTH + "月" + DAY + "日";
                // Rejects any date after today by comparing year, then 0-based month, then day;
                // today itself is accepted. A rejected choice only shows a toast and leaves the
                // text as it was.
                if (YEAR > c.get(Calendar.YEAR)) {
                    MSToast.show("日期必须小于今日,请重新设置");
                    return;
                } else if (YEAR == c.get(Calendar.YEAR)) {
                    if (monthOfYear > c.get(Calendar.MONTH)) {
                        MSToast.show("日期必须小于今日,请重新设置");
                        return;
                    } else if (monthOfYear == c.get(Calendar.MONTH)) {
                        if (DAY > c.get(Calendar.DAY_OF_MONTH)) {
                            MSToast.show("日期必须小于今日,请重新设置");
                            return;
                        }
                    }
                }
                // The input may use 年月日, but the accepted value is always written back in dash
                // form.
                if (MONTH < 10) {
                    if (DAY < 10) {
                        s = YEAR + "-0" + MONTH + "-0" + DAY;
                    } else {
                        s = YEAR + "-0" + MONTH + "-" + DAY;
                    }
                } else {
                    if (DAY < 10) {
                        s = YEAR + "-" + MONTH + "-0" + DAY;
                    } else {
                        s = YEAR + "-" + MONTH + "-" + DAY;
                    }
                }
                textView.setText(s);
            }
        }, YEAR, MONTH, DAY);
        date.show();
    }

    /**
     * 年月日时分选择器
     */

    @SuppressLint("SimpleDateFormat")
    public static void selectDateAndTime(Context context, boolean isListener) {
        // Declared final so the date listener can restore this original text when the chosen date
        // is rejected.
        final String shijian = textView.getText().toString().trim().replaceAll(" ", "");
        c = Calendar.getInstance();
        if (TextUtils.isEmpty(shijian)) {
            YEAR = c.get(Calendar.YEAR);
            MONTH = c.get(Calendar.MONTH);
            DAY = c.get(Calendar.DAY_OF_MONTH);
        } else {
            // Expects a 年月日 date followed directly by "HH:mm", since spaces were stripped above:
            // the date is everything up to and including 日, and the time is the last five
            // characters.
            dateStr = shijian.substring(0, shijian.indexOf("日") + 1);
            timeStr = shijian.substring(shijian.length() - 5, shijian.length());
            String[] datea = dateStr.replace("年", "-").replace("月", "-").replace("日", "").split("-");
            YEAR = Integer.valueOf(datea[0]);
            MONTH = Integer.valueOf(datea[1]) - 1;
            DAY = Integer.valueOf(datea[2]);
        }
        DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                boolean isDateValide;
                // Works the opposite way to selectBeforeCurrentDate: today or any later date is
                // accepted, and any earlier date shows a toast and restores the old text.
                if (year > c.get(Calendar.YEAR)) {
                    isDateValide = true;
                } else if (year == c.get(Calendar.YEAR)) {
                    if (monthOfYear > c.get(Calendar.MONTH)) {
                        isDateValide = true;
                    } else if (monthOfYear == c.get(Calendar.MONTH)) {
                        if (dayOfMonth >= c.get(Calendar.DAY_OF_MONTH)) {
                            isDateValide = true;
                        } else {
                            isDateValide = false;
                            MSToast.show("日期必须大于今日,请重新设置");
                        }
                    } else {
                        isDateValide = false;
                        MSToast.show("日期必须大于今日,请重新设置");
                    }
                } else {
                    isDateValide = false;
                    MSToast.show("日期必须大于今日,请重新设置");
                }
                if (!isDateValide) {
                    textView.setText(shijian);
                }
                if (isDateValide) {
                    // Month and day are left unpadded here; the parsing pattern in tpd_init still
                    // reads them, because a non-digit follows each of these fields.
                    selectedDate = year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日";
                    // The time dialog is built once and reused while the field stays set; tpd_init
                    // reads c and timeStr as they were prepared above.
                    if (time == null) {
                        tpd_init(context, isListener);
                    }
                    time.show();
                }
                // 关闭对话框
                date.dismiss();
                // Clearing the field lets the next call build a fresh date dialog.
                date = null;
            }
        };


        date = new MyDatePickerDialog(context, dateListener, YEAR, MONTH, DAY);
        date.show();
    }

    public static void tpd_init(Context context, final boolean isListener) {
        // 设置当前时间
        Date date = new Date();
        // The non-breaking space in this pattern has to match sdf1 in the listener, because now is
        // parsed back with that pattern.
        SimpleDateFormat simpleDat = new SimpleDateFormat("yyyy-MM-dd\u00A0HH:mm:ss");
        now = simpleDat.format(date);
        // An empty timeStr means the text held no earlier time, so the dialog starts on c's hour
        // and minute; otherwise "09:30" gives hour 9 and minute 30.
        if (timeStr.isEmpty()) {
            HOUR = c.get(Calendar.HOUR_OF_DAY);
            MINUTE = c.get(Calendar.MINUTE);
        } else {
            String[] timea = timeStr.split(":");
            HOUR = Integer.valueOf(timea[0]);
            MINUTE = Integer.valueOf(timea[1]);
        }
        TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {
            private String dateTimeString;
            private String formatted;

            @SuppressLint("SimpleDateFormat")
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                // The leading space and the zero padding turn e.g. 9 and 5 into " 09:05", the form
                // the text uses and the parser below expects.
                selectedTime = " " + (selectedHour < 10 ? "0" + selectedHour : selectedHour + "") + ":"
                        + (selectedMinute < 10 ? "0" + selectedMinute : selectedMinute + "");

                textView.setText(selectedDate + selectedTime);

                // The field is cleared before the comparison, so even a rejected time leads to a
                // new dialog on the next call.
                time.dismiss();
                time = null;
                // 比较所选时间与当前时间
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd\u00A0HH:mm:ss");
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
                Calendar selectedCalendar = Calendar.getInstance();
                Calendar nowCalendar = Calendar.getInstance();
                // Appends seconds so the string matches simpleDateFormat, then reformats it into
                // the same pattern as now, so both Calendars come from identical parsing.
                dateTimeString = selectedDate + selectedTime + ":00";
                try {
                    Date date = simpleDateFormat.parse(dateTimeString);
                    formatted = sdf1.format(date);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                try {
                    nowCalendar.setTime(sdf1.parse(now));
                    selectedCalendar.setTime(sdf1.parse(formatted));
                } catch (ParseException e) {
                    System.out.println("e " + e.toString());
                    System.out.println(e.getMessage());
                }
                // Only a moment earlier than now is rejected, and that clears the text just
                // written; equal or later times go on to the listener.
                int result = selectedCalendar.compareTo(nowCalendar);
                if (result == 0)
                    System.out.println("c1 相等c2");
                else if (result < 0) {
                    System.out.println("c1小于c2");
                    MSToast.show("选择时间必须大于当前时间");
                    textView.setText("");
                    return;
                } else
                    System.out.println("c1大于c2");
                // 回调
                if (isListener) {
                    // listener must be set whenever isListener is true.
                    listener.updateTime(selectedDate + selectedTime);
                }
            }
        };
        // The dialog is only built here, not shown; selectDateAndTime shows it after a valid date.
        time = new MyTimePickerDialog(context, timeListener, HOUR, MINUTE, true);

    }

    /**
     * 判断日期one是否大于日期two，若大于，则返回true，否则，返回false
     *
     * @param one 日期one
     * @param two 日期two
     * @return Boolean
     */
    public static boolean isDateOneBigger(String one, String two) {
        boolean isBigger;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date dt1 = null;
        Date dt2 = null;
        try {
            dt1 = sdf.parse(one);
            dt2 = sdf.parse(two);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Compares the millisecond values of two "yyyy-MM-dd" dates; equal dates give false, as
        // does an earlier one.
        if (dt1.getTime() > dt2.getTime()) {

            isBigger = true;
        } else if (dt1.getTime() < dt2.getTime()) {

            isBigger = false;
        } else {

            isBigger = false;
        }
        return isBigger;
    }

    public interface OnDateAndTimeSelectListener {
        void onResult(long l);
    }

    /**
     * Date picker that hides the soft keyboard on creation and overrides onStop with an empty
     * body, so the base stop handling is skipped.
     */
    public static class MyDatePickerDialog extends DatePickerDialog {
        public MyDatePickerDialog(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
            super(context, listener, year, monthOfYear, dayOfMonth);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        @Override
        protected void onStop() {
        }

    }

    public interface updateTimeListener {
        void updateTime(String time);
    }

    /**
     * Time picker used here always in 24-hour view; its onStop clears the static time field of the
     * text flow, whichever instance is stopping.
     */
    public static class MyTimePickerDialog extends TimePickerDialog {
        public MyTimePickerDialog(Context context, OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
            super(context, listener, hourOfDay, minute, is24HourView);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        @Override
        protected void onStop() {
            // Dismissing and nulling here means the next valid date in selectDateAndTime builds a
            // new time dialog.
            if (time != null) time.dismiss();
            time = null;
        }

    }

    /**
     * A defaultTime of 0 opens the pickers on the current moment. Picking a date opens a time
     * picker preset to the default hour and minute and then closes the date dialog. Picking a time
     * reports that date and time, with seconds zeroed, as epoch milliseconds.
     */
    public static void selectDateAndTime(Context context, long defaultTime, OnDateAndTimeSelectListener listener) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        if (defaultTime != 0) {
            calendar.setTime(new Date(defaultTime));
        }
        DatePickerDialog.OnDateSetListener dateSetListener = (datePicker, year1, monthOfYear, dayOfMonth) -> {
            TimePickerDialog.OnTimeSetListener tListener = (TimePicker timePicker, int hourOfDay, int minute) -> {
                Calendar selectedCalendar = Calendar.getInstance();
                selectedCalendar.set(year1, monthOfYear, dayOfMonth, hourOfDay, minute, 0);
                if (listener != null)
                    listener.onResult(selectedCalendar.getTimeInMillis());
                timeDialog.dismiss();
                timeDialog = null;
            };
            // A new time dialog is built for each date choice; its dismiss listener below clears
            // the field.
            timeDialog = new MyTimePickerDialog(context, tListener,
                    calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
            timeDialog.setOnDismissListener(dialogInterface -> {
                if (timeDialog != null) {
                    timeDialog = null;
                }
            });
            timeDialog.show();
            if (dateDialog != null) {
                dateDialog.dismiss();
                dateDialog = null;
            }
        };
        dateDialog = new MyDatePickerDialog(context, dateSetListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        // Cancelling without picking also clears the field, so the next call starts from a fresh
        // dialog.
        dateDialog.setOnDismissListener(dialogInterface -> {
            if (dateDialog != null) {
                dateDialog = null;
            }
        });
        dateDialog.show();
    }

    public static void selectDate(Context context, long defaultTime, OnDateAndTimeSelectListener listener) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        if (defaultTime != 0) {
            calendar.setTime(new Date(defaultTime));
        }
        DatePickerDialog.OnDateSetListener dateSetListener = (datePicker, year, monthOfYear, dayOfMonth) -> {
            // Only the date is replaced, so the time of day comes from defaultTime or, when that
            // is 0, from the current moment; a default at 12:00 keeps 12:00 on the new date.
            calendar.set(year, monthOfYear, dayOfMonth);
            if (listener != null)
                listener.onResult(calendar.getTimeInMillis());
            if (dateDialog != null) {
                dateDialog.dismiss();
                dateDialog = null;
            }
        };
        dateDialog = new MyDatePickerDialog(context, dateSetListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        dateDialog.setOnDismissListener(dialogInterface -> {
            if (dateDialog != null) {
                dateDialog = null;
            }
        });
        dateDialog.show();
    }

    public static void selectTime(Context context, long defaultTime, OnDateAndTimeSelectListener listener) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        if (defaultTime != 0) {
            calendar.setTime(new Date(defaultTime));
        }
        TimePickerDialog.OnTimeSetListener tListener = (TimePicker timePicker, int hourOfDay, int minute) -> {
            // Keeps the calendar's date and sets only hour and minute, with seconds 0, so a
            // default of 0 reports today at the chosen time.
            calendar.set(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH), hourOfDay, minute, 0);
            if (listener != null)
                listener.onResult(calendar.getTimeInMillis());
            timeDialog.dismiss();
            timeDialog = null;
        };
        timeDialog = new MyTimePickerDialog(context, tListener, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        timeDialog.setOnDismissListener(dialog -> {
            if (timeDialog != null) {
                timeDialog = null;
            }
        });
        timeDialog.show();
    }
}
