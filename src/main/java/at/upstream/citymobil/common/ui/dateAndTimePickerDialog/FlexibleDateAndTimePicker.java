/*
 * Combines five wheels into one date-and-time selector: a wheel of individual dates or a day-range
 * wheel supplies the day, and hour, minute and optional AM/PM wheels supply the time. Each change
 * rebuilds the date from the wheels in getDate, reports it to the Listener, and schedules delayed
 * checks that scroll the wheels back inside minDate and maxDate. Styling is read from XML
 * attributes before inflation and pushed to every wheel by updatePickers, which the setters call
 * again. When the minute or hour wheel finishes a loop, the next larger wheel advances one step.
 */
package at.upstream.citymobil.common.ui.dateAndTimePickerDialog;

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

import at.upstream.citymobil.R;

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
     * Day, month name and year, then the time: H gives hours 0 to 23, while the 12-hour form uses
     * h with an a marker; notifyDateChanged picks one by isAmPm.
     */
    public static final CharSequence PATTERN_24H = "dd MMM yyyy, H:mm";
    public static final CharSequence PATTERN_12H = "dd MMM yyyy, h:mm a";

    @NonNull
    public WheelMinutePicker minutePicker;
    @NonNull
    public WheelHourPicker hourPicker;
    @NonNull
    public WheelDayRangePicker dayPicker;
    @NonNull
    public WheelAmPmPicker amPmPicker;
    @NonNull
    public WheelIndividualDatePicker individualPicker;
    /**
     * Either bound may be null, meaning no bound; the scheduled checks skip a null bound.
     */
    @Nullable
    public Date minDate;
    @Nullable
    public Date maxDate;

    /**
     * Band marking the selected row; its height comes from selectorHeight and its color from
     * selectorColor.
     */
    public View selectorView;
    public Listener listener;
    public boolean cyclic;
    public boolean curved;
    public boolean mustBeOnFuture;
    /**
     * Only reaches the hour wheel when updatePickers runs, so setDefaultDate alone has no visible
     * effect.
     */
    public Date defaultDate;
    public int textColor;
    public int selectedTextColor;
    public int selectorColor;
    public int selectorHeight;
    public int textSize;
    public int visibleItemCount;
    /**
     * These start true so readAttributes keeps them when the attributes leave them unset.
     */
    public boolean displayDays = true;
    public boolean displayMinutes = true;
    public boolean displayHours = true;
    public boolean isAmPm;
    /**
     * True shows the day-range wheel and false, the default, shows the individual-date wheel;
     * getDate also uses it to choose where the day comes from.
     */
    public boolean dateMode;

    public FlexibleDateAndTimePicker(Context context) {
        this(context, null);
    }

    public FlexibleDateAndTimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlexibleDateAndTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read before inflation, while every wheel field is still null, because the
        // selector height and updatePickers below need these values.
        readAttributes(context, attrs);
        inflate(context, at.wienerlinien.wienmobillab.R.layout.flexible_day_picker, this);
        // Follows the device's 24-hour setting; setIsAmPm can override it later.
        isAmPm = !DateFormat.is24HourFormat(context);

        individualPicker = findViewById(at.wienerlinien.wienmobillab.R.id.individualStringPicker);
        dayPicker = findViewById(at.wienerlinien.wienmobillab.R.id.daysPicker);
        minutePicker = findViewById(at.wienerlinien.wienmobillab.R.id.minutesPicker);
        hourPicker = findViewById(at.wienerlinien.wienmobillab.R.id.hoursPicker);
        amPmPicker = findViewById(at.wienerlinien.wienmobillab.R.id.amPmPicker);
        selectorView = findViewById(at.wienerlinien.wienmobillab.R.id.dtSelector);
        // Applies the selectorHeight read from attributes to the inflated selector band.
        ViewGroup.LayoutParams params = selectorView.getLayoutParams();
        params.height = selectorHeight;
        selectorView.setLayoutParams(params);

        // Each value listener first reports the new date, then schedules the min/max clamp.
        individualPicker.setOnIndividualDateSelectedListener(
            (picker, position, name) -> onIndividualDateSelected(picker, position, name));
        dayPicker.setOnDaySelectedListener(
            (picker, position, name, date) -> onDaySelected(picker, position, name, date));
        minutePicker.setOnMinuteChangedListener((picker, minute) -> onMinuteChanged(picker, minute));
        minutePicker.setOnFinishedLoopListener(picker -> onMinutesLoopFinished(picker));
        hourPicker.setOnFinishedLoopListener(picker -> onHoursLoopFinished(picker));
        hourPicker.setHourChangedListener((picker, hour) -> onHourChanged(picker, hour));
        amPmPicker.setAmPmListener((picker, isAm) -> onAmPmChanged(picker, isAm));

        updatePickers();
        updateSelectorColor();

        // Initial check, so a starting selection outside minDate or maxDate is corrected about 400
        // ms after construction.
        scheduleMinMaxChecks(hourPicker);
    }

    /**
     * Runs while the individual-date wheel scrolls, not only when it settles, because
     * WheelIndividualDatePicker reports from onItemCurrentScroll.
     */
    private void onIndividualDateSelected(WheelIndividualDatePicker picker, int position, String name) {
        notifyDateChanged();
        scheduleMinMaxChecks(picker);
    }

    private void onDaySelected(WheelDayRangePicker picker, int position, String name, Date date) {
        notifyDateChanged();
        scheduleMinMaxChecks(picker);
    }

    private void onMinuteChanged(WheelMinutePicker picker, int minute) {
        notifyDateChanged();
        scheduleMinMaxChecks(picker);
    }

    /**
     * Carry: when the minute wheel wraps past its last value, the hour wheel moves one position
     * forward, and a full hour loop likewise moves the day wheel.
     */
    private void onMinutesLoopFinished(WheelMinutePicker picker) {
        hourPicker.scrollTo(hourPicker.getCurrentItemPosition() + 1);
    }

    private void onHoursLoopFinished(WheelHourPicker picker) {
        dayPicker.scrollTo(dayPicker.getCurrentItemPosition() + 1);
    }

    /**
     * The two day sources are shown one at a time: range mode hides the individual wheel and shows
     * the day wheel only if displayDays is set.
     */
    private void setDateMode(boolean dateMode) {
        this.dateMode = dateMode;
        individualPicker.setVisibility(dateMode ? View.GONE : View.VISIBLE);
        dayPicker.setVisibility(displayDays && dateMode ? View.VISIBLE : View.GONE);
    }

    private void onHourChanged(WheelHourPicker picker, int position) {
        notifyDateChanged();
        scheduleMinMaxChecks(picker);
    }

    private void onAmPmChanged(WheelAmPmPicker picker, boolean isAm) {
        notifyDateChanged();
        scheduleMinMaxChecks(picker);
    }

    /**
     * Run by the delayed check; compares at minute precision and moves the wheels to maxDate only
     * when the current selection is beyond it.
     */
    private void scrollToMaxDate() {
        if (maxDate != null) {
            final Date selectedDate = getDate();
            if (isAfterMaxDate(selectedDate)) {
                scrollToDate(maxDate);
            }
        }
    }

    /**
     * The individual-date wheel is not scrolled here, so in individual mode only the time wheels
     * move toward a bound.
     */
    private void scrollPickersToDate(Date date) {
        amPmPicker.scrollTo(amPmPicker.findIndexOfDate(date));
        dayPicker.scrollTo(dayPicker.findIndexOfDate(date));
        hourPicker.scrollTo(hourPicker.findIndexOfDate(date));
        minutePicker.scrollTo(minutePicker.findIndexOfDate(date));
    }

    private void scrollToMinDate() {
        if (minDate != null) {
            final Date selectedDate = getDate();
            if (isBeforeMinDate(selectedDate)) {
                scrollToDate(minDate);
            }
        }
    }

    /**
     * Pushes shared styling to all five wheels, then recomputes visibility: AM/PM appears only in
     * 12-hour mode with hours shown, and the day wheel only in range mode with days shown.
     */
    public final void updatePickers() {
        for (WheelPicker wheelPicker : Arrays.asList(individualPicker, dayPicker, minutePicker, hourPicker, amPmPicker)) {
            wheelPicker.setItemTextColor(textColor);
            wheelPicker.setSelectedItemTextColor(selectedTextColor);
            wheelPicker.setItemTextSize(textSize);
            wheelPicker.setVisibleItemCount(visibleItemCount);
            wheelPicker.setCurved(curved);
            wheelPicker.setCyclic(cyclic);
        }
        individualPicker.setVisibility(dateMode ? GONE : VISIBLE);
        amPmPicker.setVisibility(isAmPm && displayHours ? VISIBLE : GONE);
        hourPicker.setIsAmPm(isAmPm);
        // A null default leaves the hour wheel's own default in place.
        if (defaultDate != null) {
            hourPicker.setDefaultDate(defaultDate);
        }
        hourPicker.setVisibility(displayHours ? VISIBLE : GONE);
        minutePicker.setVisibility(displayMinutes ? VISIBLE : GONE);
        dayPicker.setVisibility(dateMode && displayDays ? VISIBLE : GONE);
    }

    public final void updateSelectorColor() {
        selectorView.setBackgroundColor(selectorColor);
    }

    /**
     * Posted on the wheel that changed and run 400 ms later; every change posts another pair of
     * checks without removing earlier ones.
     */
    public final void scheduleMaxDateCheck(WheelPicker picker) {
        picker.postDelayed(this::scrollToMaxDate, 400);
    }

    public final void scheduleMinDateCheck(WheelPicker picker) {
        picker.postDelayed(this::scrollToMinDate, 400);
    }

    /**
     * Min is posted before max with the same delay, so the min check runs first.
     */
    public final void scheduleMinMaxChecks(WheelPicker picker) {
        scheduleMinDateCheck(picker);
        scheduleMaxDateCheck(picker);
    }

    /**
     * Fills fields only, since the wheels do not exist yet; setMustBeOnFuture can be called here
     * because it touches no wheel. Defaults are not curved, cyclic, seven visible items, and the
     * display flags keep their initial true values.
     */
    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.C1);
        Resources res = getResources();
        textColor = attributes.getColor(22, res.getColor(at.wienerlinien.wienmobillab.R.color.picker_default_text_color));
        selectedTextColor = attributes.getColor(16, res.getColor(at.wienerlinien.wienmobillab.R.color.picker_default_selected_text_color));
        selectorColor = attributes.getColor(17, res.getColor(at.wienerlinien.wienmobillab.R.color.picker_default_selector_color));
        selectorHeight = attributes.getDimensionPixelSize(18, res.getDimensionPixelSize(at.wienerlinien.wienmobillab.R.dimen.wheelSelectorHeight));
        textSize = attributes.getDimensionPixelSize(23, res.getDimensionPixelSize(at.wienerlinien.wienmobillab.R.dimen.WheelItemTextSize));
        curved = attributes.getBoolean(2, false);
        cyclic = attributes.getBoolean(4, true);
        // When true, minDate becomes the moment of inflation.
        setMustBeOnFuture(attributes.getBoolean(15, false));
        visibleItemCount = attributes.getInt(25, 7);
        displayDays = attributes.getBoolean(6, displayDays);
        displayMinutes = attributes.getBoolean(9, displayMinutes);
        displayHours = attributes.getBoolean(8, displayHours);
        // Releases the TypedArray; nothing may be read from it afterwards.
        attributes.recycle();
    }

    /**
     * Drops seconds and milliseconds on both sides, so the test is per minute: with maxDate at
     * 10:30:45, a selection of 10:30:12 is not after it but 10:31 is. maxDate must be non-null;
     * scrollToMaxDate checks this before calling.
     */
    public final boolean isAfterMaxDate(Date date) {
        Calendar maxDateCalendar = Calendar.getInstance();
        maxDateCalendar.setTime(maxDate);
        maxDateCalendar.set(Calendar.MILLISECOND, 0);
        maxDateCalendar.set(Calendar.SECOND, 0);

        Calendar currentDateCalendar = Calendar.getInstance();
        currentDateCalendar.setTime(date);
        currentDateCalendar.set(Calendar.MILLISECOND, 0);
        currentDateCalendar.set(Calendar.SECOND, 0);

        return currentDateCalendar.after(maxDateCalendar);
    }

    /**
     * Same minute-level test against minDate, which must be non-null: with minDate at 08:15:50, a
     * selection of 08:15:00 counts as equal, not before.
     */
    public final boolean isBeforeMinDate(Date date) {
        Calendar minDateCalendar = Calendar.getInstance();
        minDateCalendar.setTime(minDate);
        minDateCalendar.set(Calendar.MILLISECOND, 0);
        minDateCalendar.set(Calendar.SECOND, 0);

        Calendar currentDateCalendar = Calendar.getInstance();
        currentDateCalendar.setTime(date);
        currentDateCalendar.set(Calendar.MILLISECOND, 0);
        currentDateCalendar.set(Calendar.SECOND, 0);

        return currentDateCalendar.before(minDateCalendar);
    }

    /**
     * Builds display text with the 12- or 24-hour pattern, so 14:05 shows hour 2 with a PM marker
     * in 12-hour mode and hour 14 otherwise. Nothing is sent without a listener or before the view
     * is attached.
     */
    public final void notifyDateChanged() {
        Date date = getDate();
        CharSequence pattern = DateFormat.format(isAmPm ? PATTERN_12H : PATTERN_24H, date);
        if (listener != null && isAttachedToWindow()) {
            listener.onDateChanged(pattern.toString(), date);
        }
    }

    /**
     * Deferred onto this view's message queue instead of scrolling at once.
     */
    public void scrollToDate(Date date) {
        post(() -> FlexibleDateAndTimePicker.this.scrollPickersToDate(date));
    }

    /**
     * Null is ignored; positions are set directly on the day, AM/PM, hour and minute wheels, and
     * the individual-date wheel is left unchanged.
     */
    public void setSelectedDate(@Nullable Date date) {
        if (date == null) {
            return;
        }

        dayPicker.setSelectedItemPosition(dayPicker.findIndexOfDate(date));
        amPmPicker.setSelectedItemPosition(amPmPicker.findIndexOfDate(date));
        hourPicker.setSelectedItemPosition(hourPicker.findIndexOfDate(date));
        minutePicker.setSelectedItemPosition(minutePicker.findIndexOfDate(date));
    }

    public void selectFirstIndividualDate() {
        individualPicker.setSelectedItemPosition(0);
    }

    /**
     * The individual wheel picks the first entry on or after midnight of the given day.
     */
    public void selectIndividualDate(long utcDateTime) {
        individualPicker.selectClosestDate(utcDateTime);
    }

    /**
     * The hour is raised by 12 when the AM/PM wheel shows PM in 12-hour mode, so 3 PM gives 15.
     * The day comes from the day wheel in range mode or the individual wheel otherwise; a null day
     * falls back to today. Seconds and milliseconds stay as in the base date or the current time.
     */
    public Date getDate() {
        int h = hourPicker.getCurrentHour();
        if (isAmPm && amPmPicker.isPm()) {
            h = h + 12;
        }

        int m = minutePicker.getCurrentMinute();

        Calendar calendar = Calendar.getInstance();
        Date baseDate = dateMode ? dayPicker.getCurrentDate() : individualPicker.getDate();
        if (baseDate != null) {
            calendar.setTime(baseDate);
        }
        calendar.set(Calendar.HOUR_OF_DAY, h);
        calendar.set(Calendar.MINUTE, m);
        return calendar.getTime();
    }

    /**
     * Same moment as getDate, expressed with the system zone's offset at that instant.
     */
    public OffsetDateTime getOffsetDateTime() {
        return OffsetDateTime.ofInstant(DateTimeUtils.toInstant(getDate()), ZoneId.systemDefault());
    }

    /**
     * Reads only the individual wheel, ignoring the time wheels; null when its position is outside
     * its list.
     */
    public OffsetDateTime getIndividualOffsetDateTime() {
        if (individualPicker.getDate() == null)
            return null;
        return OffsetDateTime.ofInstant(DateTimeUtils.toInstant(individualPicker.getDate()), ZoneId.systemDefault());
    }

    public Date getMaxDate() {
        return maxDate;
    }

    public Date getMinDate() {
        return minDate;
    }

    /**
     * Passed to every wheel, because a ViewGroup's enabled state does not reach its children by
     * itself.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        individualPicker.setEnabled(enabled);
        dayPicker.setEnabled(enabled);
        minutePicker.setEnabled(enabled);
        hourPicker.setEnabled(enabled);
        amPmPicker.setEnabled(enabled);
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
            dayPicker.setDayFormat(formatter);
        }
    }

    public void setDefaultDate(Date date) {
        defaultDate = date;
    }

    /**
     * Visibility setters call updatePickers to recompute which wheels are shown;
     * updateSelectorColor re-applies the current color.
     */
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

    public void setHoursStep(int hoursStep) {
        hourPicker.setStepSizeHours(hoursStep);
    }

    public void setIndividualDates(List<Date> dates, boolean useShortTime) {
        individualPicker.setIndividualDates(dates, useShortTime);
    }

    public void setIsAmPm(boolean isAmPm) {
        this.isAmPm = isAmPm;
        updateSelectorColor();
        updatePickers();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Also rebuilds the day list to end at this date, which reselects its default day; no clamp
     * runs until the next change schedules one.
     */
    public void setMaxDate(Date maxDate) {
        this.maxDate = maxDate;
        dayPicker.setTo(maxDate);
    }

    /**
     * Likewise starts the day list at this date and reselects its default day.
     */
    public void setMinDate(Date minDate) {
        this.minDate = minDate;
        dayPicker.setFrom(minDate);
    }

    /**
     * Sets minDate to now only when true; false keeps any earlier minDate, and the day wheel's
     * range is not changed here.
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

    /**
     * Receives the formatted text from notifyDateChanged together with the same Date.
     */
    public interface Listener {

        void onDateChanged(String displayed, Date date);
    }
}
