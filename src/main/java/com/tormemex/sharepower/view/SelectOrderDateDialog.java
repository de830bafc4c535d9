/*
 * Offers two ways to pick a range: a year and month wheel pair, or two DatePickers, with cb_day
 * choosing which panel is visible through showMode. Every picker is bounded by the constructor's
 * minYear and maxYear. On sure, the checkbox state at that moment decides which of the two
 * callbacks runs. setYearMonth presets both panels, and hideDate sets the mode without notifying
 * the mode listener.
 */
package com.tormemex.sharepower.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import com.tormemex.sharepower.R;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Picks a month (year and month), or in day mode (cb_day) a start and an end day, each returned as
 * "yyyy年MM月dd日". Switching the mode is reported through onYearDateSelectListener.
 */
public class SelectOrderDateDialog extends Dialog {

    public interface OnYearMonthSelectListener {
        void selectesYearMonth(int year, int month, int day);

        void selectesYearMonthDate(String start, String end);
    }

    public interface onYearDateSelectListener {
        void select(boolean checked);
    }

    private NumberPicker np_year, np_month;
    private DatePicker dp_start, dp_end;
    private CheckBox cb_day;
    private View view_month, view_date;
    private OnYearMonthSelectListener onYearMonthSelectListener;
    private onYearDateSelectListener onYearDateSelectListener;

    public SelectOrderDateDialog(Context context, int minYear, int maxYear) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select_order_date);
        np_year = findViewById(R.id.np_year);
        np_month = findViewById(R.id.np_month);
        dp_start = findViewById(R.id.dp_start);
        dp_end = findViewById(R.id.dp_end);
        cb_day = findViewById(R.id.cb_day);
        view_month = findViewById(R.id.view_month);
        view_date = findViewById(R.id.view_date);

        np_year.setMinValue(minYear);
        np_year.setMaxValue(maxYear);
        np_month.setMinValue(1);
        np_month.setMaxValue(12);
        // GregorianCalendar months count from 0, so 0 is January and 11 is December; for 2018 and
        // 2020 the day pickers span midnight on 1 January 2018 to midnight on 31 December 2020, in
        // the default time zone.
        long min = new GregorianCalendar(minYear, 0, 1).getTimeInMillis();
        long max = new GregorianCalendar(maxYear, 11, 31).getTimeInMillis();
        dp_start.setMinDate(min);
        dp_start.setMaxDate(max);
        dp_end.setMinDate(min);
        dp_end.setMaxDate(max);

        cb_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel switches first, then the mode listener hears the new checked state; it
                // is skipped when no listener is set.
                showMode(cb_day.isChecked());
                if (onYearDateSelectListener != null) {
                    onYearDateSelectListener.select(cb_day.isChecked());
                }
            }
        });
        findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.txt_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // With no selection listener, sure only closes the dialog.
                if (onYearMonthSelectListener == null) {
                    return;
                }
                if (cb_day.isChecked()) {
                    onYearMonthSelectListener.selectesYearMonthDate(format(dp_start), format(dp_end));
                } else {
                    // The month mode always reports day 1, and the month comes straight from the
                    // 1-12 wheel.
                    onYearMonthSelectListener.selectesYearMonth(np_year.getValue(), np_month.getValue(), 1);
                }
            }
        });
    }

    private static String format(DatePicker dp) {
        // DatePicker months count from 0, hence the + 1; a picker on year 2020, month index 2, day
        // 5 gives "2020年03月05日".
        return String.format(Locale.CHINA, "%d年%02d月%02d日", dp.getYear(), dp.getMonth() + 1, dp.getDayOfMonth());
    }

    private void showMode(boolean day) {
        view_month.setVisibility(day ? View.GONE : View.VISIBLE);
        view_date.setVisibility(day ? View.VISIBLE : View.GONE);
    }

    public void setOnYearMonthSelectListener(OnYearMonthSelectListener listener) {
        onYearMonthSelectListener = listener;
    }

    public void setOnYearDateSelectListener(onYearDateSelectListener listener) {
        onYearDateSelectListener = listener;
    }

    /**
     * Presets the month pickers and both day pickers to the first of that month (month 1-12).
     */
    public void setYearMonth(int year, int month) {
        np_year.setValue(year);
        np_month.setValue(month);
        // The month argument is 1-12 while updateDate takes a 0-based month, so 3 becomes index 2
        // and both pickers land on 1 March.
        dp_start.updateDate(year, month - 1, 1);
        dp_end.updateDate(year, month - 1, 1);
    }

    /**
     * true: month-only mode; false: day mode.
     */
    public void hideDate(boolean hide) {
        // setChecked does not fire the click listener, so the mode listener is not told; the
        // panels are switched here directly instead.
        cb_day.setChecked(!hide);
        showMode(!hide);
    }
}
