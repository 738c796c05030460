/*
 * Shows one wheel entry per calendar day between fromDate and toDate, labelling today with a
 * localized string and other days with dayFormat. populateDays rebuilds the labels whenever the
 * range or format changes and reselects today, or the first entry when today is outside the range.
 * Positions turn back into dates by parsing their labels, except today's entry, which yields the
 * current moment; selections reach the OnDaySelectedListener with both label and date.
 */
package at.upstream.citymobil.common.ui.dateAndTimePickerDialog;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import at.wienerlinien.wienmobillab.R;

import com.github.florent37.singledateandtimepicker.widget.WheelPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

public class WheelDayRangePicker extends WheelPicker {
    public OnDaySelectedListener daySelectedListener;
    /**
     * Holds the labels; setTodayText edits them in place.
     */
    public Adapter dayAdapter;
    public SimpleDateFormat dayFormat;
    @NonNull
    public Date fromDate;
    @NonNull
    public Date toDate;
    /**
     * Position of today's entry, or -1 when today is outside the range; convertItemToDate needs it
     * because that label cannot be parsed.
     */
    public int todayIndex = -1;
    public int defaultItemIndex;

    public WheelDayRangePicker(Context context) {
        this(context, null);
    }

    public WheelDayRangePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The format must parse its own output, since convertItemToDate reads labels back with it.
        dayFormat = new SimpleDateFormat("dd. MMM yyyy", getCurrentLocale());
        dayAdapter = new Adapter();
        setAdapter(dayAdapter);

        // Default range: from 365 days ago to 363 days ahead
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -365);
        this.fromDate = calendar.getTime();

        calendar.add(Calendar.DAY_OF_MONTH, 728);
        this.toDate = calendar.getTime();

        // The default range gives 729 entries with today at index 365.
        populateDays();
        selectDefaultDay();
    }

    @Override
    public void init() {
    }

    public WheelDayRangePicker setDayFormat(SimpleDateFormat format) {
        this.dayFormat = format;
        populateDays();
        return this;
    }

    /**
     * Steps one day at a time from fromDate, keeping its time of day, and stops once that time
     * passes toDate; fromDate at 10:00 and toDate at 09:00 three days later give three entries,
     * not four. Today is matched on day, month and year.
     */
    public final void populateDays() {
        List<String> dates = new ArrayList<>();
        Calendar currentCalendar = Calendar.getInstance();
        int today = currentCalendar.get(Calendar.DAY_OF_MONTH);
        int month = currentCalendar.get(Calendar.MONTH);
        int year = currentCalendar.get(Calendar.YEAR);

        Date date = fromDate;
        currentCalendar.setTime(date);
        defaultItemIndex = 0;
        todayIndex = -1;

        while (!currentCalendar.getTime().after(toDate)) {
            int currentDay = currentCalendar.get(Calendar.DAY_OF_MONTH);
            int currentMonth = currentCalendar.get(Calendar.MONTH);
            int currentYear = currentCalendar.get(Calendar.YEAR);

            String dateString;
            if (currentDay == today && currentMonth == month && currentYear == year) {
                defaultItemIndex = todayIndex = dates.size();
                dateString = getResources().getString(R.string.picker_today);
            } else {
                dateString = getFormattedValue(currentCalendar.getTime());
            }

            dates.add(dateString);
            currentCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        dayAdapter.setData(dates);
        notifyDatasetChanged();
        // Each rebuild reselects today or index 0, dropping the previous selection.
        selectDefaultDay();
    }

    public final void selectDefaultDay() {
        setSelectedItemPosition(defaultItemIndex);
    }

    /**
     * Any label other than today's parses to midnight of its day. A parse failure is logged and
     * returns null, which the flexible picker's getDate treats as today.
     */
    public final Date convertItemToDate(int position) {
        String name = dayAdapter.getItemText(position);
        Calendar calendar = Calendar.getInstance();
        Date date = null;

        if (position == todayIndex) {
            date = calendar.getTime();
        } else {
            try {
                date = dayFormat.parse(name);
            } catch (ParseException e) {
                Timber.e(e);
            }
        }

        return date;
    }

    /**
     * Items come from populateDays, so the base class's default and generated values stay empty.
     */
    @Override
    public Object initDefault() {
        return null;
    }

    @Override
    public List generateAdapterValues(boolean showAtLeastSixValues) {
        return Collections.emptyList();
    }

    public Date getCurrentDate() {
        return convertItemToDate(super.getCurrentItemPosition());
    }

    public String getCurrentDay() {
        return dayAdapter.getItemText(getCurrentItemPosition());
    }

    public int getDefaultDayIndex() {
        return defaultItemIndex;
    }

    @Override
    public int getDefaultItemPosition() {
        return defaultItemIndex;
    }

    @Override
    public String getFormattedValue(Object value) {
        return dayFormat.format(value);
    }

    @Override
    public void onItemCurrentScroll(int position, Object item) {
    }

    @Override
    public void onItemSelected(int position, Object item) {
        if (daySelectedListener != null) {
            String day = (String) item;
            Date date = convertItemToDate(position);
            daySelectedListener.onDaySelected(this, position, day, date);
        }
    }

    /**
     * Non-cyclic wheels clamp, so -3 goes to 0 and 800 to the last entry; cyclic wheels wrap, so
     * with 729 entries 730 goes to 1. The flexible picker's hour carry calls this with the current
     * position plus one.
     */
    @Override
    public void scrollTo(int destPosition) {
        if (!isCyclic()) {
            if (destPosition < 0) {
                super.scrollTo(0);
            } else if (destPosition >= dayAdapter.getItemCount()) {
                super.scrollTo(dayAdapter.getItemCount() - 1);
            } else {
                super.scrollTo(destPosition);
            }
        } else {
            int mod = destPosition % dayAdapter.getItemCount();
            super.scrollTo(mod);
        }
    }

    public void setFrom(@NonNull Date from) {
        this.fromDate = from;
        populateDays();
    }

    public void setOnDaySelectedListener(OnDaySelectedListener listener) {
        this.daySelectedListener = listener;
    }

    public void setTo(@NonNull Date to) {
        this.toDate = to;
        populateDays();
    }

    /**
     * Finds today's entry by its label, so it only works while the default text is still there;
     * todayIndex is unchanged, so date conversion still works.
     */
    public void setTodayText(String text) {
        int todayIndex = dayAdapter.getData().indexOf(getResources().getString(R.string.picker_today));

        if (todayIndex != -1) {
            dayAdapter.getData().set(todayIndex, text);
            notifyDatasetChanged();
        }
    }

    public interface OnDaySelectedListener {

        void onDaySelected(WheelDayRangePicker picker, int position, String name, Date date);
    }
}
