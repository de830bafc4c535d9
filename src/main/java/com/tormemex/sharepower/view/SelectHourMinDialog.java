/*
 * Builds a two-wheel time picker. Each wheel shows zero-padded labels whose index equals the
 * number, because the minimum is 0, so getValue is the hour or minute itself. setYearMonth moves
 * the wheels from loosely formatted strings through toInt. The sure button closes the dialog and
 * then hands the two padded strings to the listener.
 */
package com.tormemex.sharepower.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.tormemex.sharepower.R;

/**
 * Picks an hour ("00".."24") and a minute ("00".."59").
 */
public class SelectHourMinDialog extends Dialog {
    private final NumberPicker npHour;
    private final NumberPicker npMin;
    private OnYearMonthSelectListener listener;

    public interface OnYearMonthSelectListener {
        void selectesYearMonth(String hour, String min);
    }

    public SelectHourMinDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select_hour_min);
        // A maximum of 24 gives 25 entries, "00" to "24", so 24 is a pickable hour.
        npHour = initPicker(R.id.np_hour, 24);
        npMin = initPicker(R.id.np_min, 59);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs; with no listener the tap only closes
                // it.
                dismiss();
                if (listener != null) {
                    listener.selectesYearMonth(two(npHour.getValue()), two(npMin.getValue()));
                }
            }
        });
    }

    private NumberPicker initPicker(int id, int max) {
        NumberPicker picker = findViewById(id);
        // The labels run from index 0 to max, so their count is max + 1, which matches the wheel's
        // range of minValue 0 to maxValue max.
        String[] values = new String[max + 1];
        for (int i = 0; i <= max; i++) {
            values[i] = two(i);
        }
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setDisplayedValues(values);
        // Blocking descendant focus keeps the wheel's inner text field from taking focus, so
        // values change only by scrolling, not typing.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return picker;
    }

    private static String two(int i) {
        // For example, 7 gives "07" and 24 gives "24".
        return i < 10 ? "0" + i : "" + i;
    }

    private static int toInt(String s, int max) {
        // Every non-digit is stripped, so "09:" becomes "09" and parses to 9, and "30" with max 24
        // is capped to 24; null, "" or a string with no digits gives 0.
        String digits = s == null ? "" : s.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Math.min(Integer.parseInt(digits), max);
    }

    public void setDialogTitle(String title) {
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(title);
    }

    /**
     * Shows the given time; the hour may carry the ":" of "09:".
     */
    public void setYearMonth(String hour, String min) {
        npHour.setValue(toInt(hour, 24));
        npMin.setValue(toInt(min, 59));
    }

    public void setOnYearMonthSelectListener(OnYearMonthSelectListener listener) {
        this.listener = listener;
    }
}
