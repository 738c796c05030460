/*
 * Shows a spinner-style date picker inside an AlertDialog and reports the chosen LocalDate, or a
 * cancel, to a listener. newInstance stores the initial date and an optional upper limit as
 * serializable arguments, and onCreateDialog reads them back to set up the picker. The OK and
 * Cancel buttons call notifySubmit and notifyCancel. The listener is kept only in a field, not in
 * the arguments, so setListener must be called on the instance before a button is pressed, or the
 * press is silently ignored.
 */
package at.upstream.citymobil.common.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.DatePicker
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import at.upstream.citymobil.R
import at.upstream.core.common.localDateTimeToEpochMillis
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime

class DateSpinnerDialogFragment : AppCompatDialogFragment() {

    private var listener: OnDateSpinnerListener? = null

    private fun notifyCancel() {
        val local = listener
        local?.onDateSpinnerCancel()
    }

    /**
     * Reads the date back from the dialog's picker when OK is pressed instead of keeping a
     * reference to it; if the dialog or the picker cannot be found, the listener gets no call.
     */
    private fun notifySubmit() {
        val dialog = dialog
        if (dialog != null) {
            val datePicker = dialog.findViewById<DatePicker>(R.id.datePickerSpinner)
            if (datePicker != null) {
                // DatePicker months are zero-based, LocalDate months start at 1
                val date = LocalDate.of(datePicker.year, datePicker.month + 1, datePicker.dayOfMonth)
                val local = listener
                local?.onDateSpinnerSubmit(date)
            }
        }
    }

    fun setListener(callback: OnDateSpinnerListener) {
        this.listener = callback
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = LayoutInflater.from(context).inflate(at.wienerlinien.wienmobillab.R.layout.fragment_date_spinner_dialog, null)

        // The keys must match the ones written in newInstance, and the nullable casts turn a
        // missing or null argument into null.
        val datePoint = arguments?.getSerializable("date") as LocalDate?
        val maxPoint = arguments?.getSerializable("maxDate") as LocalDate?

        val dialog = AlertDialog.Builder(requireActivity())
                .setView(view)
                .setNegativeButton(android.R.string.cancel) { _, _ -> notifyCancel() }
                .setPositiveButton(android.R.string.ok) { _, _ -> notifySubmit() }
                .create()

        if (maxPoint != null) {
            val datePicker = view.findViewById<DatePicker>(R.id.datePickerSpinner)!!
            // The limit is the start of the max day converted to epoch millis by
            // localDateTimeToEpochMillis, so that whole day stays selectable.
            val dateTime: LocalDateTime = maxPoint.atStartOfDay()
            val date = dateTime.localDateTimeToEpochMillis()
            datePicker.setMaxDate(date)
        }


        if (datePoint != null) {
            // This converts back to the picker's zero-based months, so monthValue 3 is passed as
            // 2.
            view.findViewById<DatePicker>(R.id.datePickerSpinner)!!.updateDate(datePoint.year, datePoint.monthValue - 1, datePoint.dayOfMonth)
        }

        return dialog
    }

    interface OnDateSpinnerListener {

        fun onDateSpinnerCancel()

        fun onDateSpinnerSubmit(value: LocalDate)

    }

    companion object {

        /**
         * Either date may be null; it is stored as null and skipped in onCreateDialog, which
         * leaves the picker's default date or no upper limit.
         */
        fun newInstance(date: LocalDate?, maxDate: LocalDate?): DateSpinnerDialogFragment {
            val dateSpinnerDialogFragment = DateSpinnerDialogFragment()
            val args = Bundle()
            args.putSerializable("date", date)
            args.putSerializable("maxDate", maxDate)
            dateSpinnerDialogFragment.arguments = args
            return dateSpinnerDialogFragment
        }
    }
}
