/*
 * Stand-in for com.github.florent37:singledateandtimepicker (a JCenter-only library that no registry serves here):
 * the date and time wheel view with only the members the app calls.
 */
package com.github.florent37.singledateandtimepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for com.github.florent37:singledateandtimepicker's SingleDateAndTimePicker (the library was
 * only on JCenter and no registry serves it). It holds the selected date, keeps it at or after the
 * minimum date and tells the listeners when it changes; it draws no wheels. Only the members the app
 * calls are here.
 */
public class SingleDateAndTimePicker extends LinearLayout {

    public interface OnDateChangedListener {
        void onDateChanged(String displayed, Date date);
    }

    private final List<OnDateChangedListener> listeners = new ArrayList<>();
    private Date minDate;
    private Date date = new Date();
    private int stepSizeMinutes = 1;
    private int selectorColor;

    public SingleDateAndTimePicker(Context context) {
        this(context, null);
    }

    public SingleDateAndTimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleDateAndTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMinDate(Date minDate) {
        this.minDate = minDate;
        if (minDate != null && date.before(minDate)) {
            setDate(minDate);
        }
    }

    public Date getMinDate() {
        return minDate;
    }

    public void setStepSizeMinutes(int minutes) {
        this.stepSizeMinutes = minutes;
    }

    public void setSelectorColor(int color) {
        this.selectorColor = color;
    }

    public int getSelectorColor() {
        return selectorColor;
    }

    public void addOnDateChangedListener(OnDateChangedListener listener) {
        listeners.add(listener);
    }

    public void selectDate(Calendar calendar) {
        if (calendar != null) {
            setDate(calendar.getTime());
        }
    }

    public Date getDate() {
        return date;
    }

    private void setDate(Date newDate) {
        Date value = minDate != null && newDate.before(minDate) ? minDate : newDate;
        // Only a change is reported, so a listener that selects the date it was told about ends there.
        if (value.equals(this.date)) {
            return;
        }
        this.date = value;
        for (OnDateChangedListener listener : listeners) {
            listener.onDateChanged(value.toString(), value);
        }
    }
}
