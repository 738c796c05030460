/*
 * A LinearLayout that inflates five wheels (individual dates, a day range, minute, hour and AM/PM)
 * plus a separator. It styles them from XML attributes and combines their selections into one
 * Date. Each selection callback reports the combined date to the Listener. After 400 ms it scrolls
 * the wheels back to minDate or maxDate if the combination falls outside them. dateMode decides
 * which date wheel feeds the result: the day range wheel when true, the individual date wheel when
 * false. Style setters store a field and reapply it through updatePickers().
 */
package at.upstream.util.dateAndTimePickerDialog;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import at.upstream.util.R;

import com.github.florent37.singledateandtimepicker.widget.WheelAmPmPicker;
import com.github.florent37.singledateandtimepicker.widget.WheelHourPicker;
import com.github.florent37.singledateandtimepicker.widget.WheelMinutePicker;
import com.github.florent37.singledateandtimepicker.widget.WheelPicker;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.threeten.bp.DateTimeUtils;
import org.threeten.bp.OffsetDateTime;
import org.threeten.bp.ZoneId;

public class FlexibleDateAndTimePicker extends LinearLayout {
  /**
   * Pattern used in notifyDateChanged when the 24-hour clock is active. FORMAT_12H is used instead
   * when amPm is set.
   */
  public static final CharSequence FORMAT_24H = "dd MMM yyyy, H:mm";
  public static final CharSequence FORMAT_12H = "dd MMM yyyy, h:mm a";
  public boolean displayDays = true;
  public boolean displayMinutes = true;
  public boolean displayHours = true;

  public int textColor;
  public int selectedTextColor;
  public int selectorColor;
  public int separatorHeight;
  public int textSize;
  public boolean curved;
  public boolean cyclic;
  public boolean mustBeOnFuture;
  @Nullable public Date minDate;
  @Nullable public Date maxDate;
  public Date defaultDate;
  /**
   * Set in the constructor from the device's 24-hour setting. It is not taken from XML attributes.
   */
  public boolean amPm;
  public boolean dateMode;
  public int visibleItemCount;
  @NonNull public WheelIndividualDatePicker individualDatePicker;
  @NonNull public WheelDayRangePicker dayRangePicker;
  @NonNull public WheelMinutePicker minutePicker;
  @NonNull public WheelHourPicker hourPicker;
  @NonNull public WheelAmPmPicker amPmPicker;
  public View separatorView;
  public FlexibleDateAndTimePicker.Listener listener;

  public FlexibleDateAndTimePicker(Context context) {
    this(context, null);
  }

  public FlexibleDateAndTimePicker(Context context, @Nullable AttributeSet attrSet) {
    this(context, attrSet, 0);
  }

  public FlexibleDateAndTimePicker(
      final Context context, @Nullable AttributeSet attrSet, int defStyleAttr) {
    super(context, attrSet, defStyleAttr);
    // Attributes are read before inflation and before the wheels are looked up, so updatePickers()
    // below already sees the styled values. readAttributes only sets fields.
    readAttributes(context, attrSet);
    inflate(context, R.layout.b, this);
    amPm = !android.text.format.DateFormat.is24HourFormat(context);
    individualDatePicker = findViewById(R.id.f);
    dayRangePicker = findViewById(R.id.c);
    minutePicker = findViewById(R.id.n);
    hourPicker = findViewById(R.id.e);
    amPmPicker = findViewById(R.id.a);
    separatorView = findViewById(R.id.d);
    ViewGroup.LayoutParams separatorParams = separatorView.getLayoutParams();
    separatorParams.height = separatorHeight;
    separatorView.setLayoutParams(separatorParams);

    individualDatePicker.setOnIndividualDateSelectedListener(
        (picker, position, date) -> onIndividualDateSelected(picker, position, date));
    dayRangePicker.setOnDaySelectedListener(
        (picker, position, name, value) -> onDayRangeSelected(picker, position, name, value));
    minutePicker.setOnMinuteChangedListener((picker, position) -> onMinuteChanged(picker, position));
    minutePicker.setOnFinishedLoopListener((picker) -> onMinuteLoopFinished(picker));
    hourPicker.setOnFinishedLoopListener((picker) -> onHourLoopFinished(picker));
    hourPicker.setHourChangedListener((picker, position) -> onHourChanged(picker, position));
    amPmPicker.setAmPmListener((picker, ampm) -> onAmPmChanged(picker, ampm));

    // Styling and visibility are applied only after every wheel is found, because updatePickers()
    // dereferences all five.
    updatePickers();
    updateSelectorColor();
    // Checks the initial selection against minDate and maxDate once the 400 ms delay has passed.
    scheduleClamps(hourPicker);
  }

  /**
   * Shows the individual wheel when dateMode is false. Shows the day range wheel when dateMode is
   * true and displayDays is set. With dateMode true and displayDays false, neither date wheel is
   * visible.
   */
  private void setDateMode(boolean dateMode) {
    this.dateMode = dateMode;
    this.individualDatePicker.setVisibility(dateMode ? GONE : VISIBLE);
    this.dayRangePicker.setVisibility(
        displayDays && dateMode ? VISIBLE : GONE);
  }

  public void scrollToDateLater(final Date date) {
    // post() runs the scroll on a later turn of the view's message queue instead of inside the
    // current call.
    post(() -> scrollPickersToDate(date));
  }

  /**
   * Positions the day range, AM/PM, hour and minute wheels at the index each one reports for the
   * date. The individual date wheel is left alone. A null date changes nothing.
   */
  public void setSelectedDate(final Date date) {
    if (date == null) {
      return;
    }

    dayRangePicker.setSelectedItemPosition(dayRangePicker.findIndexOfDate(date));
    amPmPicker.setSelectedItemPosition(amPmPicker.findIndexOfDate(date));
    hourPicker.setSelectedItemPosition(hourPicker.findIndexOfDate(date));
    minutePicker.setSelectedItemPosition(minutePicker.findIndexOfDate(date));
  }

  public void resetIndividualPosition() {
    individualDatePicker.setSelectedItemPosition(0);
  }

  public void selectIndividualDate(final long upcomingTripStartTime) {
    individualDatePicker.selectDate(upcomingTripStartTime);
  }

  /**
   * Builds the combined date and its display text. FORMAT_24H shows an unpadded hour, so a morning
   * time of 9:05 appears as 9:05, and FORMAT_12H shows it as 9:05 AM. The listener is called only
   * while the view is attached to a window.
   */
  public final void notifyDateChanged() {
    Date date = getDate();
    String value = DateFormat.format(amPm ? FORMAT_12H : FORMAT_24H, date).toString();
    if (listener != null && isAttachedToWindow()) {
      listener.onDateChanged(value, date);
    }
  }

  /**
   * Reapplies every style field to all five wheels, then recomputes visibility. The AM/PM wheel
   * needs both amPm and displayHours to be shown. defaultDate is passed to the hour wheel only
   * when it is non-null.
   */
  public final void updatePickers() {
    List<WheelPicker> pickerList =
        Arrays.asList(
            individualDatePicker, dayRangePicker, minutePicker, hourPicker, amPmPicker);
    for (WheelPicker picker : pickerList) {
      picker.setItemTextColor(textColor);
      picker.setSelectedItemTextColor(selectedTextColor);
      picker.setItemTextSize(textSize);
      picker.setVisibleItemCount(visibleItemCount);
      picker.setCurved(curved);
      picker.setCyclic(cyclic);
    }
    individualDatePicker.setVisibility(dateMode != false ? GONE : VISIBLE);
    amPmPicker.setVisibility(amPm && displayHours ? VISIBLE : GONE);
    hourPicker.setIsAmPm(amPm);

    if (defaultDate != null) {
      hourPicker.setDefaultDate(defaultDate);
    }
    hourPicker.setVisibility(displayHours ? VISIBLE : GONE);
    minutePicker.setVisibility(displayMinutes ? VISIBLE : GONE);
    dayRangePicker.setVisibility(
        dateMode && displayDays ? VISIBLE : GONE);
  }

  public final void updateSelectorColor() {
    separatorView.setBackgroundColor(selectorColor);
  }

  /**
   * Adds 12 to the hour wheel's value when the AM/PM wheel shows PM in 12-hour mode, so 3 PM
   * becomes hour 15. Day, month, year, seconds and milliseconds come from the active date wheel,
   * or from the current moment when that wheel yields null.
   */
  public Date getDate() {
    int hour = hourPicker.getCurrentHour();
    if (amPm && amPmPicker.isPm()) {
      hour += 12;
    }

    int minute = minutePicker.getCurrentMinute();

    Calendar calendar = Calendar.getInstance();
    Date baseDate = dateMode ? dayRangePicker.getCurrentDate() : individualDatePicker.getDate();
    if (baseDate != null) {
      calendar.setTime(baseDate);
    }
    calendar.set(Calendar.HOUR_OF_DAY, hour);
    calendar.set(Calendar.MINUTE, minute);

    return calendar.getTime();
  }

  public OffsetDateTime getIndividualOffsetDateTime() {
    // Returns null when no individual date is selected. Otherwise converts that Date to the
    // device's default zone, without using the hour and minute wheels.
    if (individualDatePicker.getDate() == null) {
      return null;
    }
    return OffsetDateTime.ofInstant(
        DateTimeUtils.toInstant(individualDatePicker.getDate()), ZoneId.systemDefault());
  }

  public Date getMaxDate() {
    return maxDate;
  }

  public Date getMinDate() {
    return minDate;
  }

  public OffsetDateTime getOffsetDateTime() {
    return OffsetDateTime.ofInstant(DateTimeUtils.toInstant(getDate()), ZoneId.systemDefault());
  }

  public final void scheduleMaxClamp(WheelPicker picker) {
    // The check runs 400 ms later on the given wheel's queue, so it tests the selection as it
    // stands then, not as it was when the callback fired.
    picker.postDelayed(() -> clampToMax(), 400L);
  }

  public final void scheduleMinClamp(WheelPicker picker) {
    picker.postDelayed(() -> clampToMin(), 400L);
  }

  public final void scheduleClamps(WheelPicker picker) {
    scheduleMinClamp(picker);
    scheduleMaxClamp(picker);
  }

  public final void readAttributes(Context context, AttributeSet attrSet) {
    // Each attribute falls back to a resource or literal default: cyclic true, curved false and
    // seven visible items. The three display flags keep their field initial value true when
    // absent. The TypedArray is recycled at the end, so nothing may be read from it after that.
    TypedArray a = context.obtainStyledAttributes(attrSet, R.styleable.J1);
    Resources res = getResources();
    this.textColor = a.getColor(R.styleable.T1, res.getColor(R.color.c));
    this.selectedTextColor = a.getColor(R.styleable.Q1, res.getColor(R.color.a));
    this.selectorColor = a.getColor(R.styleable.R1, res.getColor(R.color.b));
    this.separatorHeight =
        a.getDimensionPixelSize(R.styleable.S1, res.getDimensionPixelSize(R.dimen.b));
    this.textSize = a.getDimensionPixelSize(R.styleable.U1, res.getDimensionPixelSize(R.dimen.a));
    this.curved = a.getBoolean(R.styleable.K1, false);
    this.cyclic = a.getBoolean(R.styleable.L1, true);
    // Goes through the setter, so mustBeOnFuture true also sets minDate to the moment the view is
    // built.
    setMustBeOnFuture(a.getBoolean(R.styleable.P1, false));
    this.visibleItemCount = a.getInt(R.styleable.V1, 7);
    this.displayDays = a.getBoolean(R.styleable.M1, this.displayDays);
    this.displayMinutes = a.getBoolean(R.styleable.O1, this.displayMinutes);
    this.displayHours = a.getBoolean(R.styleable.N1, this.displayHours);
    a.recycle();
  }

  /**
   * Seconds and milliseconds are zeroed on both sides, so the comparison is per minute. With
   * maxDate at 10:30:45, a date at 10:30:59 is not after it, while 10:31:00 is. maxDate must be
   * non-null, which clampToMax checks first.
   */
  public final boolean isAfterMaxDate(Date date) {
    Calendar c = Calendar.getInstance();
    c.setTime(maxDate);
    c.set(Calendar.MILLISECOND, 0);
    c.set(Calendar.SECOND, 0);

    Calendar dateCalendar = Calendar.getInstance();
    dateCalendar.setTime(date);
    dateCalendar.set(Calendar.MILLISECOND, 0);
    dateCalendar.set(Calendar.SECOND, 0);

    return dateCalendar.after(c);
  }

  public final boolean isBeforeMinDate(Date date) {
    Calendar c = Calendar.getInstance();
    c.setTime(minDate);
    c.set(Calendar.MILLISECOND, 0);
    c.set(Calendar.SECOND, 0);

    Calendar dateCalendar = Calendar.getInstance();
    dateCalendar.setTime(date);
    dateCalendar.set(Calendar.MILLISECOND, 0);
    dateCalendar.set(Calendar.SECOND, 0);

    return dateCalendar.before(c);
  }

  public final void clampToMax() {
    // A null maxDate disables this clamp. Otherwise an out-of-range date scrolls the day range,
    // AM/PM, hour and minute wheels to maxDate.
    if (maxDate != null && isAfterMaxDate(getDate())) {
      scrollToDateLater(maxDate);
    }
  }

  public final void clampToMin() {
    if (minDate != null && isBeforeMinDate(getDate())) {
      scrollToDateLater(minDate);
    }
  }

  /**
   * Every selection callback follows the same order: first report the new combined date, then
   * schedule both range clamps on the wheel that changed.
   */
  public final void onIndividualDateSelected(WheelIndividualDatePicker picker, int index, String date) {
    notifyDateChanged();
    scheduleClamps(picker);
  }

  public void setCurved(boolean curved) {
    this.curved = curved;
    updatePickers();
  }

  public void setCyclic(boolean cyclic) {
    this.cyclic = cyclic;
    updatePickers();
  }

  public void setDateModeIndividual() {
    setDateMode(false);
  }

  public void setDateModeRange() {
    setDateMode(true);
  }

  public void setDayFormatter(SimpleDateFormat formatter) {
    if (formatter != null) {
      dayRangePicker.setDateFormat(formatter);
    }
  }

  public void setDefaultDate(Date defaultDate) {
    this.defaultDate = defaultDate;
  }

  public void setDisplayDays(boolean displayDays) {
    this.displayDays = displayDays;
    updateSelectorColor();
    updatePickers();
  }

  public void setDisplayHours(boolean displayHours) {
    this.displayHours = displayHours;
    updateSelectorColor();
    updatePickers();
  }

  public void setDisplayMinutes(boolean displayMinutes) {
    this.displayMinutes = displayMinutes;
    updateSelectorColor();
    updatePickers();
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    individualDatePicker.setEnabled(enabled);
    dayRangePicker.setEnabled(enabled);
    minutePicker.setEnabled(enabled);
    hourPicker.setEnabled(enabled);
    amPmPicker.setEnabled(enabled);
  }

  public void setHoursStep(int hoursStep) {
    hourPicker.setStepSizeHours(hoursStep);
  }

  public void setIndividualDates(@NonNull List<Date> dates, boolean includeTripsWithoutStartTime) {
    individualDatePicker.setDates(dates, includeTripsWithoutStartTime);
  }

  public void setIsAmPm(boolean isAmPm) {
    this.amPm = isAmPm;
    updateSelectorColor();
    updatePickers();
  }

  public void setListener(FlexibleDateAndTimePicker.Listener listener) {
    this.listener = listener;
  }

  public void setMaxDate(Date maxDate) {
    // Also rebuilds the day range wheel so its list ends at maxDate. Its selection resets to
    // today, or to the first day when today is outside the range.
    this.maxDate = maxDate;
    this.dayRangePicker.setTo(maxDate);
  }

  public void setMinDate(Date minDate) {
    this.minDate = minDate;
    this.dayRangePicker.setFrom(minDate);
  }

  /**
   * Setting true moves minDate to now, but unlike setMinDate it does not change the day range
   * wheel's start. Setting false leaves minDate as it was.
   */
  public void setMustBeOnFuture(boolean mustBeOnFuture) {
    this.mustBeOnFuture = mustBeOnFuture;

    if (mustBeOnFuture) {
      this.minDate = Calendar.getInstance().getTime();
    }
  }

  public void setSelectedTextColor(int selectedTextColor) {
    this.selectedTextColor = selectedTextColor;
    updatePickers();
  }

  public void setSelectorColor(int selectorColor) {
    this.selectorColor = selectorColor;
    updateSelectorColor();
  }

  public void setStepMinutes(int minutesStep) {
    minutePicker.setStepSizeMinutes(minutesStep);
  }

  public void setTextColor(int textColor) {
    this.textColor = textColor;
    updatePickers();
  }

  public void setTextSize(int textSize) {
    this.textSize = textSize;
    updatePickers();
  }

  public void setVisibleItemCount(int visibleItemCount) {
    this.visibleItemCount = visibleItemCount;
    updatePickers();
  }

  public final void onDayRangeSelected(
      WheelDayRangePicker picker, int index, String day, Date dayValue) {
    notifyDateChanged();
    scheduleClamps(picker);
  }

  public final void onMinuteChanged(WheelMinutePicker picker, int index) {
    notifyDateChanged();
    scheduleClamps(picker);
  }

  public final void onMinuteLoopFinished(WheelMinutePicker picker) {
    // When the minute wheel completes a loop, the hour wheel advances one position, carrying over
    // like a clock.
    this.hourPicker.scrollTo(this.hourPicker.getCurrentItemPosition() + 1);
  }

  public final void onHourLoopFinished(WheelHourPicker picker) {
    // Likewise, a completed hour loop advances the day range wheel by one day. The individual date
    // wheel is not advanced.
    this.dayRangePicker.scrollTo(this.dayRangePicker.getCurrentItemPosition() + 1);
  }

  public final void onHourChanged(WheelHourPicker picker, int index) {
    notifyDateChanged();
    scheduleClamps(picker);
  }

  public final void onAmPmChanged(WheelAmPmPicker picker, boolean ampm) {
    notifyDateChanged();
    scheduleClamps(picker);
  }

  public final void scrollPickersToDate(Date date) {
    amPmPicker.scrollTo(amPmPicker.findIndexOfDate(date));
    dayRangePicker.scrollTo(dayRangePicker.findIndexOfDate(date));
    hourPicker.scrollTo(hourPicker.findIndexOfDate(date));
    minutePicker.scrollTo(minutePicker.findIndexOfDate(date));
  }

  public interface Listener {
    void onDateChanged(String displayed, Date date);
  }
}
