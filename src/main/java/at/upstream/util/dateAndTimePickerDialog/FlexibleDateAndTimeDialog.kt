/*
 * Wraps a FlexibleDateAndTimePicker in a dialog for choosing a date, a time, or an entry from a
 * fixed list of individual dates. It reports the confirmed choice to onDateTimeConfirmed as an
 * OffsetDateTime. All configuration comes from fragment arguments keyed by the companion's ARG_
 * constants. onViewCreated sets the picker's mode, limits and initial selection via
 * applySelection, and wires quick buttons that reselect relative to now. confirmSelection then
 * merges the individual date, clamps to the minimum, drops seconds and dismisses.
 */
package at.upstream.util.dateAndTimePickerDialog

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import at.upstream.core.common.DateUtil
import at.upstream.core.common.ViewUtils
import at.upstream.core.common.epochMillisToOffsetDateTime
import at.upstream.core.common.fragmentViewBinding
import at.upstream.util.R
import at.upstream.util.databinding.DialogFlexibleDatetimePickerBinding
import org.threeten.bp.OffsetDateTime
import timber.log.Timber
import java.util.Calendar
import java.util.Date

class FlexibleDateAndTimeDialog : DialogFragment(R.layout.dialog_flexible_datetime_picker) {

    /**
     * Copied from the arguments in onViewCreated and read later by updateSelectionText to choose
     * the display format.
     */
    private var showDate = false
    private var showTime = false
    private var individualDatesHaveTime = false

    /**
     * Receives the selection when the user confirms. While null, confirm just dismisses.
     */
    var onDateTimeConfirmed: ((OffsetDateTime) -> Unit)? = null

    private val bindingDelegate = fragmentViewBinding(this, DialogFlexibleDatetimePickerBinding::bind)
    private val binding by bindingDelegate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
    }

    @Suppress("LongMethod")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments are mandatory and their absence throws; absent keys read as 0 or false, so a 0
        // min, max or select time means unset.
        val args = arguments ?: throw IllegalStateException("Args not set")
        val title = args.getInt(ARG_TITLE)
        showDate = args.getBoolean(ARG_DISPLAY_DAYS)
        showTime = args.getBoolean(ARG_DISPLAY_HOURS_MINS)
        val individualDates = args.getLongArray(ARG_INDIVIDUAL_DATES)
        individualDatesHaveTime = args.getBoolean(ARG_INDIVIDUAL_DATES_HAVE_TIME)
        val minDateTime = args.getLong(ARG_MIN_DATE_TIME)
        val maxDateTime = args.getLong(ARG_MAX_DATE_TIME)
        val selectDateTime = args.getLong(ARG_SELECT_DATE_TIME)
        val showQuickSelections = args.getBoolean(ARG_SHOW_QUICK_SELECTIONS)

        if (title != 0) binding.tvTitle.text = view.context.getString(title)
        ViewUtils.setTitleStyle(binding.tvTitle)
        view.setOnKeyListener(this::onBackKeyPressed)

        binding.confirm.setOnClickListener(this::onConfirmClicked)
        binding.cancel.setOnClickListener(this::onCancelClicked)
        binding.picker.run {
            // A non-empty individualDates array switches the picker to a fixed list of dates and
            // skips setDisplayDays; otherwise days are shown as a range when showDate is set.
            if (!individualDates.isNullOrEmpty()) {
                setDateModeIndividual()
                setIndividualDates(
                    individualDates.map { Date(it) },
                    individualDatesHaveTime
                )
            } else {
                setDisplayDays(showDate)
                setDateModeRange()
            }
            setDisplayHours(showTime)
            setDisplayMinutes(showTime)
            // The default is the first individual date, or today with hours and minutes zeroed
            // while seconds and milliseconds keep their current values.
            val defaultDate = if (!individualDates.isNullOrEmpty()) {
                Date(individualDates.first())
            } else {
                Date().apply {
                    hours = 0
                    minutes = 0
                }
            }
            setDefaultDate(defaultDate)
            applySelection(this, individualDates, defaultDate, selectDateTime)
            // Bounds are applied only after applySelection, and a value of 0 or less leaves that
            // bound unset.
            if (minDateTime > 0) setMinDate(Date(minDateTime))
            if (maxDateTime > 0) setMaxDate(Date(maxDateTime))
            // With neither date nor time shown, the header and quick buttons are hidden and no
            // change listener is set, so only applySelection updates the selection text.
            if (!showDate && !showTime) {
                ViewUtils.hide(binding.llCurrentSelectionHeader)
                ViewUtils.hide(binding.quickSelectionsSegment)
                if (showQuickSelections) Timber.w("Quick selections not available")
            } else {
                ViewUtils.show(binding.llCurrentSelectionHeader)
                ViewUtils.show(binding.quickSelectionsSegment)
                // Keeps the header text in step with every picker change; a null date throws here.
                setListener { _, newDate ->
                    updateSelectionText(newDate!!)
                }
                if (showQuickSelections) {
                    ViewUtils.show(binding.llQuickSelections)
                    // Each quick button reselects now plus 0, 10 or 30 minutes; e.g. at 14:05 the
                    // 10-minute button selects 14:15.
                    binding.quickNow.setOnClickListener {
                        applySelection(
                            this,
                            individualDates,
                            defaultDate,
                            minutesFromNow(0)
                        )
                    }
                    binding.quick10.setOnClickListener {
                        applySelection(
                            this,
                            individualDates,
                            defaultDate,
                            minutesFromNow(10)
                        )
                    }
                    binding.quick30.setOnClickListener {
                        applySelection(
                            this,
                            individualDates,
                            defaultDate,
                            minutesFromNow(30)
                        )
                    }
                } else {
                    ViewUtils.hide(binding.llQuickSelections)
                }
            }
            setSelectorColor(ContextCompat.getColor(requireContext(), android.R.color.transparent))
        }
    }

    private fun dismissDialog() {
        dismiss()
    }

    @Suppress("UNUSED_PARAMETER", "MagicNumber")
    private fun onBackKeyPressed(view: View, keyCode: Int, event: KeyEvent): Boolean {
        // Dismisses when Back is released but returns false, so the key event is not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
            event.action == KeyEvent.ACTION_UP
        ) {
            dismissDialog()
        }
        return false
    }

    private fun onConfirmClicked(view: View) {
        confirmSelection()
    }

    private fun onCancelClicked(view: View) {
        dismissDialog()
    }

    /**
     * Uses the default-zone calendar, so overflow rolls over hours and days; e.g. 23:55 plus 10
     * minutes gives 00:05 the next day, returned as epoch millis.
     */
    private fun minutesFromNow(minutes: Int): Long {
        val cal = Calendar.getInstance()
        cal.add(Calendar.MINUTE, minutes)
        return cal.timeInMillis
    }

    private fun confirmSelection() {
        binding.picker.run {
            // Starts from the picker's value; for individual dates, year, month and day come from
            // the chosen entry, plus hour and minute when ARG_INDIVIDUAL_DATES_HAVE_TIME is set.
            var selection = offsetDateTime!!
            val individualDate = individualOffsetDateTime
            if (individualDate != null) {
                // INDIVIDUAL DATE
                selection = selection
                    .withYear(individualDate.year)
                    .withMonth(individualDate.monthValue)
                    .withDayOfMonth(individualDate.dayOfMonth)
                if (arguments?.getBoolean(ARG_INDIVIDUAL_DATES_HAVE_TIME) == true) {
                    selection = selection
                        .withHour(individualDate.hour)
                        .withMinute(individualDate.minute)
                }
            }
            val minDate = (minDate?.time ?: 0L).epochMillisToOffsetDateTime()
            // Example: with a minDate of 10:00, a selection of 09:45 becomes 10:00. Without a
            // minDate, 0 stands in and the selection is kept.
            if (selection < minDate) {
                selection = minDate
            }
            // Zeroing happens after the clamp, so a minDate of 10:00:30 yields 10:00:00.
            selection = selection.withSecond(0).withNano(0)
            onDateTimeConfirmed?.invoke(selection)
        }
        dismissDialog()
    }

    private fun applySelection(
        picker: FlexibleDateAndTimePicker,
        individualDates: LongArray?,
        defaultDate: Date,
        selectDateTime: Long
    ) {
        // A non-zero selectDateTime overrides defaultDate; with individual dates it also selects
        // the matching entry, while 0 resets the individual position.
        var selectedDate = defaultDate
        if (selectDateTime != 0L) {
            selectedDate = Date(selectDateTime)
        }
        picker.setSelectedDate(selectedDate)
        picker.scrollToDateLater(selectedDate)
        if (!individualDates.isNullOrEmpty()) {
            if (selectDateTime == 0L) {
                picker.resetIndividualPosition()
            } else {
                picker.selectIndividualDate(selectDateTime)
            }
        }
        // Reads the picker's own date back rather than using selectedDate, so the header reflects
        // the picker after these calls.
        val newDate = picker.date
        updateSelectionText(newDate)
    }

    private fun updateSelectionText(date: Date) {
        // A time is shown when hours and minutes are displayed or when individual dates carry a
        // time.
        val timeFormat = if (showTime || individualDatesHaveTime) {
            DateUtil.TimeFormat.MEDIUM_TIME
        } else {
            DateUtil.TimeFormat.MEDIUM
        }
        binding.tvCurrentSelection.text = DateUtil.format(
            requireContext(),
            Date(date.time),
            timeFormat
        )
    }

    /**
     * Argument keys read in onViewCreated; ARG_INDIVIDUAL_DATES holds a LongArray, and it and the
     * min, max and select values are epoch milliseconds.
     */
    companion object {
        const val ARG_TITLE = "title"
        const val ARG_DISPLAY_DAYS = "showDate"
        const val ARG_DISPLAY_HOURS_MINS = "showTime"
        const val ARG_INDIVIDUAL_DATES = "individualDates"
        const val ARG_INDIVIDUAL_DATES_HAVE_TIME = "individualDatesHaveTime"
        const val ARG_MIN_DATE_TIME = "minDateTime"
        const val ARG_MAX_DATE_TIME = "maxDateTime"
        const val ARG_SELECT_DATE_TIME = "selectDateTime"
        const val ARG_SHOW_QUICK_SELECTIONS = "show_quick_selections"
    }
}
