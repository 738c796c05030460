/*
 * Shows a spinner-style DatePicker inside an AlertDialog configured from fragment arguments.
 * onCreateDialog reads optional LocalDate values under the keys date, fallbackDate and maxDate,
 * caps the picker at maxDate, and preselects date or else fallbackDate. The OK button calls
 * applyPickedDate, which builds a LocalDate from the picker's fields, and the Cancel button calls
 * onCancel, whose body is empty.
 */
package at.upstream.core.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.DatePicker
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import at.upstream.core.common.localDateTimeToEpochMillis
import org.threeten.bp.LocalDate

class DateSpinnerDialogFragment : AppCompatDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val layout = LayoutInflater.from(context).inflate(R.layout.dialog_date_spinner, null)

        // Each argument is read as a Serializable and cast; a missing key or absent arguments
        // yield null, so every value is optional.
        val date = arguments?.getSerializable("date") as LocalDate?
        val fallBackDate = arguments?.getSerializable("fallbackDate") as LocalDate?
        val maxDate = arguments?.getSerializable("maxDate") as LocalDate?

        val datePicker = layout.findViewById<DatePicker>(R.id.date_picker)!!

        val dialog = AlertDialog.Builder(requireActivity())
            .setView(layout)
            .setNegativeButton(android.R.string.cancel) { _, _ -> onCancel() }
            .setPositiveButton(android.R.string.ok) { _, _ ->
                applyPickedDate(datePicker)
            }
            .create()

        // Use the date, if set; otherwise jump-start the date picker to the predefined date
        if (maxDate != null) {
            // DatePicker.maxDate takes epoch milliseconds, so the start of maxDate's day is
            // converted with localDateTimeToEpochMillis.
            datePicker.maxDate = maxDate.atStartOfDay().localDateTimeToEpochMillis()
        }

        if (date != null) {
            // DatePicker months are zero-based, so March (monthValue 3) is passed as 2.
            datePicker.updateDate(date.year, date.monthValue - 1, date.dayOfMonth)
        } else if (fallBackDate != null) {
            datePicker.updateDate(
                fallBackDate.year,
                fallBackDate.monthValue - 1,
                fallBackDate.dayOfMonth
            )
        }

        return dialog
    }

    fun onCancel() {
    }

    fun applyPickedDate(datePickerSpinner: DatePicker) {
        @Suppress("UNUSED_VARIABLE")
        val date = LocalDate.of(
            datePickerSpinner.year,
            datePickerSpinner.month + 1,
            datePickerSpinner.dayOfMonth
        )
    }
}
