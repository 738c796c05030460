package at.upstream.salsa.base.dialog

import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.CompositeDateValidator
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import app.format.toViennaZone
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset

/**
 * Factory for Material date and time pickers.
 *
 * This object provides factory methods to create and configure
 * [MaterialDatePicker] and [TimePickerDialog] instances with
 * defaults and constraints.
 */
object DatePickerDialog {

    /**
     * Creates a [MaterialDatePicker] with date constraints and defaults.
     *
     * The date picker:
     * - Interprets all dates at midnight **UTC**.
     * - Restricts the selectable range to [start]–[end] using [CalendarConstraints].
     * - Opens at [openAt] if that date is selectable.
     * - Pre-selects [selection] if provided.
     * - Calls [onDateSelected] with the chosen [LocalDate].
     *
     * @param selection Optional date to initially select in the picker.
     * @param start Minimum selectable date. If null, defaulted to `1900-01-01`.
     * @param end Maximum selectable date. If null, no upper bound is defined.
     * @param openAt The initial month/day the picker opens at. Defaults to [selection].
     * @param title Optional text displayed at the top of the dialog.
     * @param onDateSelected Callback invoked with the resulting [LocalDate] after the user confirms.
     * @return A configured [MaterialDatePicker] ready to be shown with `.show()`.
     *
     * @see buildValidator
     */
    fun createDatePicker(
        selection: LocalDate? = null,
        start: LocalDate? = null,
        end: LocalDate? = null,
        openAt: LocalDate? = selection,
        title: String? = null,
        onDateSelected: (LocalDate) -> Unit,
    ): MaterialDatePicker<Long> {

        // MaterialDatePicker exchanges days as UTC-midnight epoch millis, so every conversion here
        // uses this zone. A local zone with a negative offset would shift selections by one day.
        val utcZone = ZoneId.ofOffset("UTC", ZoneOffset.UTC)

        // CalendarConstraints needs a start, so a null start falls back to a fixed early date
        // instead of leaving the range open.
        val calendarStart = (start ?: LocalDate.of(1900, 1, 1))
        val calendarEnd = end

        val constraints = CalendarConstraints.Builder().apply {
            setStart(calendarStart.atStartOfDay(utcZone).toInstant().toEpochMilli())
            // With a null end only the start is set, and the validator adds no upper limit.
            calendarEnd?.let {
                setEnd(it.atStartOfDay(utcZone).toInstant().toEpochMilli())
            }
            // The validator gets calendarStart, not start, so the lower bound is always present,
            // defaulting to 1900-01-01 when start is null.
            val validator = buildValidator(calendarStart, calendarEnd)
            setValidator(validator)
            openAt?.let {
                val openMillis = it.atStartOfDay(utcZone).toInstant().toEpochMilli()
                // The open position is applied only when the date passes the range validator.
                // Otherwise the picker keeps its default opening month.
                if (validator.isValid(openMillis)) setOpenAt(openMillis)
            }
        }.build()

        val picker = MaterialDatePicker.Builder.datePicker()
            .setTitleText(title)
            .setCalendarConstraints(constraints)
            .apply {
                selection?.let {
                    // The selection uses the same UTC-midnight conversion, so the highlighted day
                    // matches the validator's day millis.
                    val selectionMillis = it.atStartOfDay(utcZone).toInstant().toEpochMilli()
                    setSelection(selectionMillis)
                }
            }
            .build()

        // The picker returns UTC-midnight millis. Converting back in UTC recovers the same
        // calendar day the user tapped.
        picker.addOnPositiveButtonClickListener { millis ->
            onDateSelected(millisToDate(millis))
        }

        return picker
    }

    /**
     * Builds a composite date validator enforcing optional [start] and [end] bounds.
     *
     * Used by the [MaterialDatePicker] constraints logic to prevent selection
     * of dates outside of the allowed range.
     *
     * @param start Minimum selectable date, or null for no lower bound.
     * @param end Maximum selectable date, or null for no upper bound.
     * @return Composite DateValidator enforcing the range.
     */
    fun buildValidator(start: LocalDate?, end: LocalDate?): CalendarConstraints.DateValidator = run {
        // Uses the same UTC zone as createDatePicker so the bound millis line up with the picker's
        // day millis, which are multiples of 86_400_000.
        val zone = ZoneId.ofOffset("UTC", ZoneOffset.UTC)
        // When both bounds are null the list is empty and every date passes.
        CompositeDateValidator.allOf(
            listOfNotNull(
                start?.atStartOfDay(zone)?.toInstant()?.toEpochMilli()?.let {
                    // Dates on or after start pass, so start itself is selectable.
                    DateValidatorPointForward.from(it)
                },
                end?.atStartOfDay(zone)?.toInstant()?.toEpochMilli()?.let {
                    // Dates on or before end pass, so end itself is selectable.
                    DateValidatorPointBackward.before(it)
                },
            )
        )
    }

    /**
     * Converts the UTC millis returned by [MaterialDatePicker] into a [LocalDate].
     *
     * @param utcMillis Timestamp in milliseconds since Unix epoch (UTC).
     * @return The corresponding calendar date in UTC.
     */
    private fun millisToDate(utcMillis: Long): LocalDate =
        Instant.ofEpochMilli(utcMillis)
            .atOffset(ZoneOffset.UTC)
            .toLocalDate()

    /**
     * Creates a [TimePickerDialog] for selecting a time of day.
     *
     * If [allowOnlyFutureTime] is `true`, the picker enforces a minimum value equal to the
     * current time converted via [OffsetDateTimeUtils.toViennaZone].
     * If [selection] is provided, the picker opens preset to that time.
     *
     * @param selection Optional time to pre-select when the dialog opens.
     * @param allowOnlyFutureTime When `true`, restricts selectable times to the future.
     * @param onTimeSelected Callback invoked with a selected [LocalTime].
     * @return A configured [TimePickerDialog] instance, not yet shown.
     *
     * @see TimePickerDialog
     */
    fun createTimePicker(
        selection: LocalTime?,
        allowOnlyFutureTime: Boolean,
        onTimeSelected: (LocalTime) -> Unit,
    ): TimePickerDialog = TimePickerDialog
        .newInstance(
            TimePickerDialog.OnTimeSetListener { _, hour, minute, _ ->
                onTimeSelected(LocalTime.of(hour, minute))
            },
            true, // uses 24-hour format
        )
        .apply {
            if (allowOnlyFutureTime) {
                // The current time is taken in the Vienna zone, not the device zone. Only hour and
                // minute are passed, with seconds fixed at zero.
                val viennaNow = OffsetDateTime.now().toViennaZone()
                setMinTime(viennaNow.hour, viennaNow.minute, 0)
            }
            // Only hour and minute of the selection are used, and its seconds are dropped.
            selection?.let { setInitialSelection(it.hour, it.minute) }
        }
}
