/*
 * Lets the user add a notification time frame to a subscription, or edit or delete the current
 * one, by choosing weekdays and start and end times. onCreate reads the current subscription and
 * frame from the activity-scoped NotificationSettingsViewModel, sets editMode and seeds the shared
 * TimeFrameViewModel, which the data-bound layout and the click handlers then read and write.
 * Save, add and delete each run a NotificationSettingsViewModel call on the io scheduler and
 * handle its loading, error and success states on the main thread. All such subscriptions go into
 * one CompositeDisposable that is cleared with the view.
 */
package at.upstream.citymobil.feature.notifications

import at.upstream.core.common.base.BaseFragment

import android.app.TimePickerDialog
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController

import app.binding.NotificationTimeFrameBinding

import at.upstream.citymobil.api.model.notifications.TimeFrame
import at.upstream.citymobil.common.TimeUtil
import at.upstream.citymobil.common.WeekDay
import at.upstream.core.common.base.BaseActivity
import at.upstream.core.common.setVisible
import at.wienerlinien.wienmobillab.R

import dagger.hilt.android.AndroidEntryPoint

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.text.DateFormatSymbols

import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.ChronoField

/**
 * Hilt generates the Hilt_ superclass named below, which extends BaseFragment, so the class
 * inherits BaseFragment through it.
 */
@AndroidEntryPoint(BaseFragment::class)
class NotificationSettingsEditTimeFrameFragment : Hilt_NotificationSettingsEditTimeFrameFragment() {

    /**
     * Both view models are scoped to the activity, so they outlive this fragment and are shared
     * with other screens of the same activity; the subscription view model supplies the
     * subscription and time frame being edited.
     */
    private val subscriptionViewModel: NotificationSettingsViewModel by activityViewModels()
    private val timeFrameViewModel: TimeFrameViewModel by activityViewModels()

    /**
     * Assigned in onCreateView, so it may only be touched while the view exists.
     */
    lateinit var binding: NotificationTimeFrameBinding
    /**
     * Topic name of the current subscription, or empty when the subscription, its topic or the
     * name is null; only the delete confirmation text uses it.
     */
    lateinit var lineName: String
    /**
     * Set in onCreate, which runs before onViewCreated and onActivityCreated, so both can branch
     * on it to pick save or add behaviour and the matching toolbar.
     */
    private var editMode: Boolean = false
    private val disposables = CompositeDisposable()

    /**
     * For a BaseActivity host, edit mode gets an edit title and a trash icon that deletes the view
     * model's current frame when there is one, and add mode gets the add title with the icon
     * hidden. Any other host activity is left unchanged.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (editMode) {
            (activity as? BaseActivity)?.run {
                setTitle(R.string.notification_edit_timeframe)
                setToolbarImageRes(R.drawable.ic_trash, R.string.notification_accessibility_delete_this) { view ->
                    timeFrameViewModel.timeFrame?.let {
                        deleteTimeFrame(it)
                    }
                }
            }
        } else {
            (activity as? BaseActivity)?.run {
                setTitle(R.string.notification_add_timeframe)
                hideImage()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val subscription = subscriptionViewModel.currentSubscription()
        val timeFrame = subscriptionViewModel.currentTimeFrame()
        lineName = subscription?.topic?.name ?: ""
        // A non-null current frame means editing; either way the shared view model is handed a
        // frame on every creation, the existing one or TimeFrameViewModel.createDefault() when
        // adding.
        editMode = timeFrame != null
        timeFrameViewModel.applyTimeFrame(timeFrame ?: TimeFrameViewModel.createDefault())
    }

    override fun onCreateView(inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_notification_settings_edit_time_frame, container, false)
        // The layout reads this view model through data binding, and making the fragment the
        // lifecycle owner lets bound lifecycle-aware values refresh the views.
        binding.viewModel = timeFrameViewModel
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dateFormatSymbols = DateFormatSymbols()
        // Visible labels and spoken content descriptions pass different flags to getWeekdayName.
        // Both take their names from the default locale's DateFormatSymbols.
        binding.checkBox1.text = TimeUtil.getWeekdayName(WeekDay.Monday.index(), true, dateFormatSymbols, true)
        binding.checkBox2.text = TimeUtil.getWeekdayName(WeekDay.Tuesday.index(), true, dateFormatSymbols, true)
        binding.checkBox3.text = TimeUtil.getWeekdayName(WeekDay.Wednesday.index(), true, dateFormatSymbols, true)
        binding.checkBox4.text = TimeUtil.getWeekdayName(WeekDay.Thursday.index(), true, dateFormatSymbols, true)
        binding.checkBox5.text = TimeUtil.getWeekdayName(WeekDay.Friday.index(), true, dateFormatSymbols, true)
        binding.checkBox6.text = TimeUtil.getWeekdayName(WeekDay.Saturday.index(), true, dateFormatSymbols, true)
        binding.checkBox7.text = TimeUtil.getWeekdayName(WeekDay.Sunday.index(), true, dateFormatSymbols, true)

        binding.checkBox1.contentDescription = TimeUtil.getWeekdayName(WeekDay.Monday.index(), false, dateFormatSymbols, false)
        binding.checkBox2.contentDescription = TimeUtil.getWeekdayName(WeekDay.Tuesday.index(), false, dateFormatSymbols, false)
        binding.checkBox3.contentDescription = TimeUtil.getWeekdayName(WeekDay.Wednesday.index(), false, dateFormatSymbols, false)
        binding.checkBox4.contentDescription = TimeUtil.getWeekdayName(WeekDay.Thursday.index(), false, dateFormatSymbols, false)
        binding.checkBox5.contentDescription = TimeUtil.getWeekdayName(WeekDay.Friday.index(), false, dateFormatSymbols, false)
        binding.checkBox6.contentDescription = TimeUtil.getWeekdayName(WeekDay.Saturday.index(), false, dateFormatSymbols, false)
        binding.checkBox7.contentDescription = TimeUtil.getWeekdayName(WeekDay.Sunday.index(), false, dateFormatSymbols, false)

        // Day positions are fixed here, 0 for the Monday box through 6 for the Sunday box, and are
        // not taken from the WeekDay.index() values used for the labels.
        binding.checkBox1.setOnCheckedChangeListener { _, isChecked -> timeFrameViewModel.setDaySelected(0, isChecked) }
        binding.checkBox2.setOnCheckedChangeListener { _, isChecked -> timeFrameViewModel.setDaySelected(1, isChecked) }
        binding.checkBox3.setOnCheckedChangeListener { _, isChecked -> timeFrameViewModel.setDaySelected(2, isChecked) }
        binding.checkBox4.setOnCheckedChangeListener { _, isChecked -> timeFrameViewModel.setDaySelected(3, isChecked) }
        binding.checkBox5.setOnCheckedChangeListener { _, isChecked -> timeFrameViewModel.setDaySelected(4, isChecked) }
        binding.checkBox6.setOnCheckedChangeListener { _, isChecked -> timeFrameViewModel.setDaySelected(5, isChecked) }
        binding.checkBox7.setOnCheckedChangeListener { _, isChecked -> timeFrameViewModel.setDaySelected(6, isChecked) }
        if (editMode) {
            binding.titleText.text = getString(R.string.global_button_save)
            binding.titleText.setOnClickListener {
                timeFrameViewModel.timeFrame
                // Editing writes through createTimeFrame (an update of the existing frame), while
                // adding below goes through updateTimeFrame.
                disposables.add(subscriptionViewModel.createTimeFrame(timeFrameViewModel.buildTimeFrame())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { resource -> when {
                            // Results are observed on the main thread, so views and navigation can
                            // be touched here: loading shows the progress bar, an error hides it
                            // and shows a generic network toast, and success returns to the
                            // previous screen.
                            resource.isError() -> {
                                setLoadingVisible(false)
                                Toast.makeText(context, R.string.network_error_generic, Toast.LENGTH_SHORT).show()
                            }
                            resource.isLoading() -> {
                                setLoadingVisible(true)
                            }
                            resource.isSuccess() -> {
                                findNavController().navigateUp()
                                setLoadingVisible(false)
                            }
                        } })
            }
        } else {
            binding.titleText.text = getString(R.string.accessibility_label_add)
            binding.titleText.setOnClickListener {
                // Disabled at once so further taps are ignored while the request runs; only the
                // error branch enables it again, because success leaves the screen.
                binding.titleText.isEnabled = false
                // The frame is built from the view model's days and times at the moment of the
                // tap.
                disposables.add(subscriptionViewModel.updateTimeFrame(timeFrameViewModel.buildTimeFrame())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { resource -> when {
                            resource.isError() -> {
                                setLoadingVisible(false)
                                binding.titleText.isEnabled = true
                                Toast.makeText(context, R.string.network_error_generic, Toast.LENGTH_SHORT).show()
                            }
                            resource.isLoading() -> {
                                setLoadingVisible(true)
                            }
                            resource.isSuccess() -> {
                                findNavController().navigateUp()
                                setLoadingVisible(false)
                            }
                        } })
            }
        }
        binding.llTimeStart.setOnClickListener {
            // Each row opens a picker seeded with its current value and writes the picked "HH:mm"
            // string back through its own listener class.
            showTimePicker(R.string.notification_start_of_timeframe, timeFrameViewModel.startTime.value, StartTimeSelectedListener(timeFrameViewModel), binding.llTimeStart)
        }
        binding.llTimeEnd.setOnClickListener {
            showTimePicker(R.string.notification_end_of_timeframe, timeFrameViewModel.endTime.value, EndTimeSelectedListener(timeFrameViewModel), binding.llTimeEnd)
        }
    }

    /**
     * Nothing happens when there is no current subscription. A count of zero also takes the
     * confirmation path; with more than one frame only this frame is removed, with no dialog.
     */
    private fun deleteTimeFrame(timeFrame: TimeFrame) {
        subscriptionViewModel.currentSubscription()?.run {
            // Removing the last time frame deletes the whole subscription after confirmation
            if (timeFrames.size <= 1) {
                context?.run {
                    // Not cancelable, so the dialog closes only through its buttons; cancel just
                    // dismisses it and sends nothing.
                    AlertDialog.Builder(this).setMessage(context?.getString(R.string.notification_timeframe_delete, lineName))
                            .setPositiveButton(R.string.global_button_delete) { _, _ ->
                                disposables.add(subscriptionViewModel.deleteSubscription()
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe { resource -> when {
                                            resource.isError() -> {
                                                setLoadingVisible(false)
                                                Toast.makeText(context, R.string.network_error_generic, Toast.LENGTH_SHORT).show()
                                            }
                                            resource.isLoading() -> {
                                                setLoadingVisible(true)
                                            }
                                            resource.isSuccess() -> {
                                                // With the subscription gone, the screen moves by an
                                                // explicit action to the notification settings
                                                // screen instead of going up one level.
                                                findNavController().navigate(R.id.action_notificationSettingsEditTimeFrameFragment_to_notificationSettingsFragment)
                                                setLoadingVisible(false)
                                            }
                                        } })
                            }
                            .setNegativeButton(R.string.global_button_cancel) { dialog, _ -> dialog.dismiss() }
                            .setCancelable(false)
                            .create()
                            .show()
                }
            } else {
                // Other frames stay on the subscription, and on success the user is sent back to
                // the previous screen.
                disposables.add(subscriptionViewModel.removeTimeFrame(timeFrame)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { resource -> when {
                            resource.isError() -> {
                                setLoadingVisible(false)
                                Toast.makeText(context, R.string.network_error_generic, Toast.LENGTH_SHORT).show()
                            }
                            resource.isLoading() -> {
                                setLoadingVisible(true)
                            }
                            resource.isSuccess() -> {
                                findNavController().navigateUp()
                                setLoadingVisible(false)
                            }
                        } })
            }
        }
    }

    override fun onDestroyView() {
        // clear() disposes pending requests so their callbacks never reach the destroyed binding,
        // but unlike dispose() it leaves the container usable if the view is created again.
        disposables.clear()
        super.onDestroyView()
    }

    private fun setLoadingVisible(loading: Boolean) {
        binding.pbNotification.setVisible(loading)
    }

    /**
     * Starts at initialValue, or at the current time when it is null; initialValue must hold
     * numeric hour and minute before and after a colon, so "07:30" starts at 7 and 30. The picked
     * time reaches onTimeSet as "HH:mm", so hour 7 and minute 5 become "07:05", and the dialog
     * uses 24-hour mode when the device setting does.
     */
    private fun showTimePicker(@StringRes label: Int, initialValue: String?, onTimeSet: (String) -> Unit, initiatingView: View) {
        var time = LocalTime.now()
        initialValue?.run {
            // Only the first two parts are read, so "07:30:00" also starts at 07:30, while a value
            // with no colon or non-digit parts throws.
            split(":").let { time = LocalTime.of(it[0].toInt(), it[1].toInt()) }
        }
        TimePickerDialog(context, { _, hour, minute ->
            onTimeSet.invoke(LocalTime.of(hour, minute).format(DateTimeFormatter.ofPattern("HH:mm")))
        }, time[ChronoField.HOUR_OF_DAY], time[ChronoField.MINUTE_OF_HOUR], DateFormat.is24HourFormat(context))
                .also { it.setTitle(label) }
                .show()
    }
}
