/*
 * Builds a full-screen date and time picker dialog from Bundle arguments written by newInstance,
 * then reports the result through SelectionCallback. In onViewCreated the arguments are read, and
 * the embedded FlexibleDateAndTimePicker is set to either individual-date mode or range mode.
 * initPicker then makes the first selection, and a picker listener keeps the header text in sync.
 * Confirming merges any chosen individual date into the picker's time, raises it to the minimum,
 * drops seconds, dismisses and calls onDateTimeConfirmed. Closing or Back dismisses and calls
 * onDateSelected. The callback lives only in a field, so setCallback must be called on each
 * instance before the user acts.
 */
package at.upstream.citymobil.common.ui.dateAndTimePickerDialog

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import at.upstream.citymobil.R
import at.upstream.citymobil.common.ui.UnderlineTextView
import at.upstream.util.DateUtil
import common.core.time.DateTimeMillis
import common.core.ui.view.ViewUtils
import j.t.h_2
import org.threeten.bp.OffsetDateTime
import timber.log.Timber
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap

class FlexibleDateAndTimeDialog : DialogFragment() {

    /**
     * Both methods receive the userData int given to newInstance, read back with a default of 0.
     */
    interface SelectionCallback {
        fun onDateSelected(userData: Int?)
        fun onDateTimeConfirmed(
            selectedDateTime: OffsetDateTime,
            userData: Int?
        )
    }

    /**
     * When null, both outcomes are dropped silently by the safe calls. It is not stored in the
     * arguments, so a fragment the system recreates starts without it.
     */
    private var callback: SelectionCallback? = null

    // Config settings
    private var showDate: Boolean = false
    private var showTime: Boolean = false
    /**
     * When true, confirmSelection copies hour and minute from the chosen individual date, and
     * updateSelectedTimeText uses the pattern with time.
     */
    private var individualDatesHaveTime: Boolean = false

    /**
     * Created lazily by findCachedView and cleared in onDestroyView, so a rebuilt view never
     * reuses references from the old one.
     */
    private var viewsById: MutableMap<Int, View>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect if called before the dialog is created, hence onCreate.
        setStyle(
            DialogFragment.STYLE_NORMAL,
            at.wienerlinien.wienmobillab.R.style.FullScreenDialogStyle
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            at.wienerlinien.wienmobillab.R.layout.dialog_flexible_datetime_picker, container,
            false
        )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The dialog must be built through newInstance; without arguments, opening it throws.
        val arguments = arguments ?: throw IllegalStateException("Args not set")
        // getInt yields 0 when newInstance got a null titleRes, which the check below treats as no
        // title.
        val title = arguments.getInt("title")
        val showDate = arguments.getBoolean("showDate")
        this.showDate = showDate
        val showTime = arguments.getBoolean("showTime")
        this.showTime = showTime
        val individualDates = arguments.getLongArray("individualDates")
        individualDatesHaveTime = arguments.getBoolean("individualDatesHaveTime")
        // Absent or 0 values mean no bound or no preselection in the checks below.
        val minDateTime = arguments.getLong("minDateTime")
        val maxDateTime = arguments.getLong("maxDateTime")
        val selectDateTime = arguments.getLong("selectDateTime")
        val showQuickSelections = arguments.getBoolean("show_quick_selections")

        if (title != 0) {
            val titleField = view.findViewById<TextView>(R.id.tvTitle)
            titleField.text = view.context.getString(title)
        }

        val titleView = view.findViewById<TextView>(R.id.tvTitle)
        ViewUtils.markAsHeading(titleView)

        // Back cancels on key release. Returning false leaves the event unconsumed.
        view.setOnKeyListener(View.OnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.action == KeyEvent.ACTION_UP) {
                    cancelSelection()
                }
            }
            false
        })

        view.findViewById<View>(R.id.flConfirm).setOnClickListener { confirmSelection() }
        view.findViewById<View>(R.id.ivClose).setOnClickListener { cancelSelection() }

        val picker: FlexibleDateAndTimePicker = view.findViewById(R.id.dateTimePicker)

        var defaultDate: Date
        // With individual dates, the picker offers only those instants and the default comes from
        // h_2.t over the array. Otherwise it is today with hours and minutes zeroed but seconds
        // kept, e.g. at 14:37:12 it becomes 00:00:12.
        if (individualDates != null && individualDates.isNotEmpty()) {
            picker.setDateModeIndividual()

            val displayDates = ArrayList<Date>(individualDates.size)
            for (longDate in individualDates) {
                displayDates.add(Date(longDate))
            }

            picker.setIndividualDates(displayDates, individualDatesHaveTime)
            defaultDate = Date(h_2.t(individualDates))
        } else {
            picker.setDisplayDays(showDate)
            picker.setDateModeRange()
            defaultDate = Date()

            defaultDate.hours = 0
            defaultDate.minutes = 0
        }

        // Hour and minute columns both follow showTime; there is no separate minute-only switch.
        picker.setDisplayHours(showTime)
        picker.setDisplayMinutes(showTime)

        // The default is set before initPicker, which then selects and scrolls to the preselected
        // or default date.
        picker.setDefaultDate(defaultDate)
        initPicker(picker, individualDates, defaultDate, selectDateTime)

        // The bounds are applied after the initial selection made by initPicker.
        if (minDateTime > 0) {
            picker.minDate = Date(minDateTime)
        }
        if (maxDateTime > 0) {
            picker.setMaxDate(Date(maxDateTime))
        }

        // With neither dates nor times shown, no change listener is attached, so the header text
        // is written once by initPicker and then hidden.
        if (!showDate && !showTime) {
            ViewUtils.hide(findCachedView<View>(R.id.llCurrentSelectionHeader)!!)
            ViewUtils.hide(findCachedView<View>(R.id.quickSelectionsSegment)!!)

            if (showQuickSelections) {
                Timber.w("Quick selections not available")
            }
        } else {
            ViewUtils.show(findCachedView<View>(R.id.llCurrentSelectionHeader)!!)
            ViewUtils.show(findCachedView<View>(R.id.quickSelectionsSegment)!!)
            picker.setListener(object : FlexibleDateAndTimePicker.Listener {
                override fun onDateChanged(
                    formattedDate: String?,
                    date: Date
                ) {
                    updateSelectedTimeText(date)
                }
            })

            if (showQuickSelections) {
                ViewUtils.show(findCachedView<View>(R.id.llQuickSelections)!!)

                // Quick selections: now, in 10 minutes and in 30 minutes
                findCachedView<UnderlineTextView>(R.id.tvQuickSelectionNow)!!.setOnClickListener {
                    // Each shortcut re-runs initPicker with now plus N minutes as the
                    // preselection, e.g. tapping at 14:37 selects 14:47. In individual mode it
                    // goes through selectIndividualDate.
                    initPicker(
                        picker,
                        individualDates, defaultDate, millisAfterMinutes(0)
                    )
                }

                findCachedView<UnderlineTextView>(R.id.tvQuickSelectionIn10Min)!!.setOnClickListener {
                    initPicker(
                        picker,
                        individualDates, defaultDate, millisAfterMinutes(10)
                    )
                }

                findCachedView<UnderlineTextView>(R.id.tvQuickSelectionIn30Min)!!.setOnClickListener {
                    initPicker(
                        picker,
                        individualDates, defaultDate, millisAfterMinutes(30)
                    )
                }
            } else {
                ViewUtils.hide(findCachedView<View>(R.id.llQuickSelections)!!)
            }
        }

        picker.setSelectorColor(ContextCompat.getColor(requireContext(), android.R.color.transparent))
    }

    private fun clearViewCache() {
        viewsById?.clear()
    }

    // Looks up views below the fragment's root view and caches them by id
    private fun <T : View> findCachedView(id: Int): T? {
        if (viewsById == null) {
            viewsById = HashMap()
        }
        var view = viewsById!![id]
        if (view == null) {
            // Returns null without caching while the view is not created or already destroyed.
            // Callers use !!, so they throw outside that window.
            view = getView()?.findViewById<View>(id) ?: return null
            viewsById!![id] = view
        }

        // The cast is unchecked here; a wrong T for the id surfaces as a ClassCastException where
        // the caller uses the result.
        @Suppress("UNCHECKED_CAST")
        return view as T
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Uses the default time zone and keeps the current seconds; 0 gives the current moment.
     */
    fun millisAfterMinutes(minutes: Int): Long {
        val cal = Calendar.getInstance()
        cal.add(Calendar.MINUTE, minutes)
        return cal.timeInMillis
    }

    private fun cancelSelection() {
        dismiss()

        // Cancel reports through onDateSelected, never onDateTimeConfirmed, after the dialog is
        // already dismissed.
        callback?.onDateSelected(arguments?.getInt("userData", 0))
    }

    private fun confirmSelection() {
        // The picker is looked up through the Dialog. If either is missing, it returns without
        // dismissing or calling back.
        val dialog = dialog ?: return
        val picker: FlexibleDateAndTimePicker = dialog.findViewById<View>(
            R.id.dateTimePicker
        ) as FlexibleDateAndTimePicker?
                ?: return
        val offsetDateTime = picker.offsetDateTime
        val individualTime = picker.individualOffsetDateTime
        var selectionTime = offsetDateTime
        // Example: picker at 14:30 and an individual date on another day at 09:15 give that day at
        // 14:30, or that day at 09:15 when individual dates carry time.
        if (individualTime != null) {
            // Only parts of the selected offsetDateTime should be taken
            selectionTime = selectionTime.withYear(individualTime.year)
                .withMonth(
                    individualTime
                        .monthValue
                )
                .withDayOfMonth(individualTime.dayOfMonth)
            // Reads the flag from the arguments instead of the field; both hold the value set in
            // onViewCreated.
            if (arguments?.getBoolean("individualDatesHaveTime") == true) {
                selectionTime = selectionTime.withHour(individualTime.hour)
                    .withMinute(
                        individualTime
                            .minute
                    )
            }
        }

        // Without a picker minimum, the epoch is used, so any later selection passes unchanged.
        var minTime: OffsetDateTime = DateTimeMillis.toOffsetDateTime(picker.minDate?.time ?: 0L)

        // A selection before the picker's minimum date is raised to the minimum; seconds and nanos are dropped
        if (selectionTime < minTime) {
            minTime = minTime
        } else {
            minTime = selectionTime
        }

        // The result is the later of the selection and the minimum, e.g. 14:30:42.5 becomes
        // 14:30:00.
        minTime = minTime
            .withSecond(0)
            .withNano(0)

        dismiss()

        callback?.onDateTimeConfirmed(minTime, arguments?.getInt("userData", 0))
    }

    private fun initPicker(
        picker: FlexibleDateAndTimePicker,
        individualDates: LongArray?,
        defaultDate: Date,
        selectDateTime: Long
    ) {
        val dateToUse: Date

        // 0 means no preselection, so the default date is used.
        if (selectDateTime != 0L) {
            dateToUse = Date(selectDateTime)
        } else {
            dateToUse = defaultDate
        }

        picker.setSelectedDate(dateToUse)
        picker.scrollToDate(dateToUse)

        // In individual mode, no preselection picks the first individual date; otherwise the entry
        // is picked by the preselected timestamp.
        if (individualDates != null && individualDates.isNotEmpty()) {
            if (selectDateTime == 0L) {
                picker.selectFirstIndividualDate()
            } else {
                picker.selectIndividualDate(selectDateTime)
            }
        }

        // Reads the picker's date after the selection calls, so the header shows what the picker
        // settled on.
        updateSelectedTimeText(picker.date)
    }

    fun setCallback(callback: SelectionCallback) {
        this.callback = callback
    }

    private fun updateSelectedTimeText(date: Date) {
        val format: DateUtil.DatePattern
        val selectionText: TextView =
            findCachedView<TextView>(R.id.tvSelectedTime)!!

        // Time is shown if time columns are visible or the individual dates carry time; otherwise
        // only the date.
        if (showTime || individualDatesHaveTime) {
            format = DateUtil.DatePattern.MEDIUM_TIME
        } else {
            format = DateUtil.DatePattern.MEDIUM
        }

        selectionText.text = DateUtil.formatDate(requireContext(), Date(date.time), format)
    }

    companion object {
        /**
         * Pass 0 for minDateTime, maxDateTime or selectDateTime to leave them unset. A null or
         * empty individualDates selects range mode, and a null titleRes keeps the layout's title.
         */
        fun newInstance(
            titleRes: Int?,
            showDate: Boolean,
            showTime: Boolean,
            individualDates: LongArray?,
            individualDatesHaveTime: Boolean,
            minDateTime: Long,
            maxDateTime: Long,
            selectDateTime: Long,
            userData: Int,
            showQuickSelections: Boolean
        ): FlexibleDateAndTimeDialog {
            val dialog = FlexibleDateAndTimeDialog()

            val args = Bundle()
            if (titleRes != null) {
                args.putInt("title", titleRes)
            }

            args.putBoolean("showDate", showDate)
            args.putBoolean("showTime", showTime)

            args.putLongArray("individualDates", individualDates)
            args.putBoolean("individualDatesHaveTime", individualDatesHaveTime)

            args.putLong("minDateTime", minDateTime)
            args.putLong("maxDateTime", maxDateTime)

            args.putLong("selectDateTime", selectDateTime)
            args.putInt("userData", userData)
            args.putBoolean("show_quick_selections", showQuickSelections)

            dialog.arguments = args
            return dialog
        }
    }
}
