package com.tormemex.sharepower.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A LinearLayout that, in read mode, keeps every touch from its children.
 */
public class MyLinearLayout extends LinearLayout {
    private boolean readOnly;

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * true: read mode, the children get no touches; false: write mode.
     */
    public void setMode(boolean readOnly) {
        this.readOnly = readOnly;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return readOnly || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return readOnly || super.onTouchEvent(event);
    }
}
