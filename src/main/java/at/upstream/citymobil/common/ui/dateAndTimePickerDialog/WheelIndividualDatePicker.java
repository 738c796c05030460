/*
 * Shows a caller-supplied list of dates on a wheel, labelling each through DateUtil with a short
 * time or short date pattern. Positions map directly to indexes in that list, so getDate and
 * selectClosestDate work on the list while the base class holds the labels. Scrolling, not final
 * selection, is reported to the listener.
 */
package at.upstream.citymobil.common.ui.dateAndTimePickerDialog;

import android.content.Context;
import android.util.AttributeSet;

import at.upstream.util.DateUtil;

import com.github.florent37.singledateandtimepicker.widget.WheelPicker;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WheelIndividualDatePicker extends WheelPicker {
    public OnIndividualDateSelectedListener individualDateListener;
    public List<Date> dates = new ArrayList<>();
    /**
     * Assigned only by the single-argument constructor and passed to DateUtil when formatting.
     */
    public Context context = null;
    public boolean useShortTime = true;

    public WheelIndividualDatePicker(Context context) {
        this(context, null);
        this.context = context;
    }

    public WheelIndividualDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init() {
    }

    @Override
    public Object initDefault() {
        return null;
    }

    /**
     * Moves the given instant to local midnight with the default-zone Date setters, then selects
     * the first entry not before it, or the last entry when all are earlier: entries on Mon, Tue
     * and Wed with a target of Tue afternoon select index 1. The list must be sorted ascending for
     * this to find the closest day.
     */
    public void selectClosestDate(long utcDateTime) {
        Date time = new Date(utcDateTime);
        time.setHours(0);
        time.setMinutes(0);
        time.setSeconds(0);
        int currentIndex = 0;

        for (Date date : dates) {
            if (date.before(time)) {
                currentIndex++;
            } else {
                break;
            }
        }

        setSelectedItemPosition(Math.min(currentIndex, dates.size() - 1));
    }

    /**
     * Keeps the given list itself, not a copy, then calls updateAdapter.
     */
    public void setIndividualDates(List<Date> dates, boolean useShortTime) {
        this.dates = dates;
        this.useShortTime = useShortTime;

        updateAdapter();
    }

    @Override
    public List generateAdapterValues(boolean showAtLeastSixValues) {
        List array = new ArrayList();

        // A null list yields no labels.
        if (dates != null) {
            for (Date date : dates) {
                array.add(DateUtil.Companion.formatDate(context, date,
                    useShortTime ?
                        DateUtil.DatePattern.SHORT_TIME
                        : DateUtil.DatePattern.SHORT
                ));
            }
        }

        return array;
    }

    @Override
    public int getDefaultItemPosition() {
        return 0;
    }

    /**
     * Checked against the adapter's count, so null comes back before any dates are set or when the
     * position is out of range.
     */
    public Date getDate() {
        int currentItemPosition = getCurrentItemPosition();

        if (currentItemPosition >= 0 && currentItemPosition < adapter.getItemCount()) {
            return dates.get(currentItemPosition);
        }

        return null;
    }

    @Override
    public String getFormattedValue(Object value) {
        return value.toString();
    }

    @Override
    public void onItemSelected(int position, Object item) {
    }

    @Override
    public void onItemCurrentScroll(int position, Object item) {
        // FlexibleDateAndTimePicker uses this to report the date and schedule its bound checks.
        if (individualDateListener != null) {
            String day = String.valueOf(item);
            individualDateListener.onDateScrolled(this, position, day);
        }
    }

    public void setOnIndividualDateSelectedListener(OnIndividualDateSelectedListener listener) {
        this.individualDateListener = listener;
    }

    public interface OnIndividualDateSelectedListener {

        void onDateScrolled(WheelIndividualDatePicker picker, int position, String name);
    }
}
