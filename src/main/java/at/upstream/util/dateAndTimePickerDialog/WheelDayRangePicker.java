/*
 * Wheel of consecutive calendar days from fromDate to toDate. Each row shows text from dateFormat,
 * except today's row, which shows a string resource. rebuildDays() regenerates the list and
 * reselects the default row whenever the range or the format changes. convertItemToDate() maps a
 * position back to a Date, either by parsing the row's text or, for today's row, by taking the
 * current time. Selections reach the DaySelectedListener as both the row text and that Date.
 */
package at.upstream.util.dateAndTimePickerDialog;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import at.upstream.util.R;

import com.github.florent37.singledateandtimepicker.widget.WheelPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

public class WheelDayRangePicker extends WheelPicker<String> {
  public WheelPicker.Adapter<String> adapter;
  @NonNull public Date fromDate;
  @NonNull public Date toDate;
  public int defaultDayIndex;
  /**
   * Position of today's row, or -1 when today is outside the range. convertItemToDate uses it
   * because that row holds resource text rather than a formatted date.
   */
  public int todayIndex = -1;
  public WheelDayRangePicker.DaySelectedListener daySelectedListener;

  public SimpleDateFormat dateFormat = new SimpleDateFormat("dd. MMM yyyy", getCurrentLocale());

  public WheelDayRangePicker(Context context) {
    this(context, null);
  }

  public WheelDayRangePicker(Context context, AttributeSet attrs) {
    super(context, attrs);
    adapter = new WheelPicker.Adapter<>();
    setAdapter(adapter);

    Calendar calendar = Calendar.getInstance();
    // Default range: 365 days back, then 728 days forward from there, which runs from a year ago
    // to 363 days ahead.
    calendar.add(Calendar.DATE, -365);
    this.fromDate = calendar.getTime();
    calendar.add(Calendar.DATE, 728);
    this.toDate = calendar.getTime();
    this.rebuildDays();
    this.selectDefaultDay();
  }

  public WheelDayRangePicker setDateFormat(SimpleDateFormat format) {
    this.dateFormat = format;
    this.rebuildDays();
    return this;
  }

  public final void rebuildDays() {
    List<String> dayList = new ArrayList();
    Calendar calendar = Calendar.getInstance();
    int today = calendar.get(Calendar.DAY_OF_MONTH);
    int todayMonth = calendar.get(Calendar.MONTH);
    int todayYear = calendar.get(Calendar.YEAR);
    calendar.setTime(fromDate);
    defaultDayIndex = 0;
    todayIndex = -1;

    // Rows are added while the running moment is not after toDate, keeping fromDate's time of day.
    // For example, 08:00 on one day to 07:00 three days later gives three rows, because the fourth
    // step lands at 08:00.
    while (!calendar.getTime().after(toDate)) {
      int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
      int currentMonth = calendar.get(Calendar.MONTH);
      int currentYear = calendar.get(Calendar.YEAR);
      if (currentDay == today && currentMonth == todayMonth && currentYear == todayYear) {
        defaultDayIndex = dayList.size();
        todayIndex = defaultDayIndex;
        dayList.add(getResources().getString(R.string.a));
      } else {
        dayList.add(getFormattedValue(calendar.getTime()));
      }

      calendar.add(Calendar.DATE, 1);
    }

    adapter.setData(dayList);
    notifyDatasetChanged();
    // After every rebuild the selection returns to defaultDayIndex: today, or the first day when
    // today is out of range.
    this.selectDefaultDay();
  }

  public final void selectDefaultDay() {
    setSelectedItemPosition(defaultDayIndex);
  }

  public final Date convertItemToDate(int index) {
    String text = adapter.getItemText(index);
    Calendar calendar = Calendar.getInstance();
    Date date = null;
    // Today's row returns the current moment, including the time. With the default format, other
    // rows parse to the start of their day. A parse failure is logged and returns null.
    if (index == todayIndex) {
      date = calendar.getTime();
    } else {
      try {
        date = dateFormat.parse(text);
      } catch (ParseException e) {
        Timber.e(e);
      }
    }

    return date;
  }

  @Override
  public List<String> generateAdapterValues(boolean recreate) {
    return Collections.emptyList();
  }

  public Date getCurrentDate() {
    return convertItemToDate(super.getCurrentItemPosition());
  }

  public String getCurrentDay() {
    return adapter.getItemText(getCurrentItemPosition());
  }

  public int getDefaultDayIndex() {
    return defaultDayIndex;
  }

  @Override
  public int getDefaultItemPosition() {
    return defaultDayIndex;
  }

  @Override
  public String getFormattedValue(Object value) {
    return dateFormat.format(value);
  }

  @Override
  public void init() {}

  @Override
  public String initDefault() {
    return null;
  }

  @Override
  public void onItemCurrentScroll(int position, String item) {}

  @Override
  public void onItemSelected(int position, String item) {
    if (daySelectedListener != null) {
      Date date = convertItemToDate(position);
      daySelectedListener.onDaySelected(this, position, item, date);
    }
  }

  @Override
  public void scrollTo(int position) {
    // Without cycling, out-of-range positions stop at the first or last day. With cycling, the
    // position wraps modulo the item count, so position 10 of 7 items goes to 3.
    if (!isCyclic()) {
      if (position < 0) {
        super.scrollTo(0);
      } else if (position >= adapter.getItemCount()) {
        super.scrollTo(adapter.getItemCount() - 1);
      } else {
        super.scrollTo(position);
      }
    } else {
      super.scrollTo(position % adapter.getItemCount());
    }
  }

  public void setFrom(@NonNull Date fromDate) {
    this.fromDate = fromDate;
    this.rebuildDays();
  }

  public void setOnDaySelectedListener(WheelDayRangePicker.DaySelectedListener listener) {
    this.daySelectedListener = listener;
  }

  public void setTo(@NonNull Date toDate) {
    this.toDate = toDate;
    this.rebuildDays();
  }

  public void setTodayText(String today) {
    List<String> dayList = adapter.getData();
    // Finds the row by its text, so a second call after a replacement finds nothing. The local
    // todayIndex shadows the field, which keeps its value.
    int todayIndex = dayList.indexOf(getResources().getString(R.string.a));
    if (todayIndex != -1) {
      dayList.set(todayIndex, today);
      notifyDatasetChanged();
    }
  }

  public interface DaySelectedListener {
    void onDaySelected(WheelDayRangePicker picker, int index, String day, Date dayValue);
  }
}
