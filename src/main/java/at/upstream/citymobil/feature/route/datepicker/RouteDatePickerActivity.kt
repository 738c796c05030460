/*
 * Lets the user pick a departure or arrival time for a route and returns it to the caller as an
 * activity result. A caller builds the launch intent with createIntent. onCreate reads the arrival
 * flag and wires the tabs, the time picker and the quick-pick buttons, then applies the initial
 * time after a 300 ms delay. Every time change goes through setSelectedTime, which stores the
 * millis, clears isCurrentTime and syncs both the label and the picker. Confirming packs the time,
 * the current-time flag and the selected tab into the result.
 */
package at.upstream.citymobil.feature.route.datepicker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import at.upstream.util.DateUtil
import at.upstream.core.common.base.BaseActivity
import at.upstream.core.ui.TabTextView
import app.binding.RouteDatePickerBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import org.threeten.bp.DateTimeUtils
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import io.reactivex.rxjava3.kotlin.plusAssign

class RouteDatePickerActivity : BaseActivity() {

    /**
     * Sets the initial tab from the launch intent. After that, the container selection decides
     * what is returned, not this field.
     */
    private var isArrival = false

    /**
     * Epoch milliseconds of the chosen time. It stays 0 until setSelectedTime first runs.
     */
    private var selectedTime: Long = 0
    /**
     * True only when the last change came from Now or from the default start. setSelectedTime
     * resets it, so callers must set it after calling that method.
     */
    private var isCurrentTime = false

    private val binding: RouteDatePickerBinding by lazy(LazyThreadSafetyMode.NONE) {
        RouteDatePickerBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        isArrival = intent?.extras?.getBoolean(EXTRA_IS_ARRIVAL) ?: false

        binding.departureContainer.isSelected = !isArrival
        binding.arrivalContainer.isSelected = isArrival
        binding.departureContainer.setOnClickListener {
            binding.tvDeparture.selectTab()
            binding.departureContainer.isSelected = true
            binding.arrivalContainer.isSelected = false
        }
        binding.arrivalContainer.setOnClickListener {
            binding.tvArrival.selectTab()
            binding.departureContainer.isSelected = false
            binding.arrivalContainer.isSelected = true
        }

        // The earliest selectable date is one month before now, in the device time zone.
        binding.pickerTime.minDate = DateTimeUtils.toDate(LocalDateTime.now().minusMonths(1L).atZone(ZoneId.systemDefault()).toInstant())
        binding.pickerTime.setStepSizeMinutes(1)
        binding.pickerTime.selectorColor = ContextCompat.getColor(binding.root.context, android.R.color.transparent)
        binding.pickerTime.addOnDateChangedListener { _, date ->
            // We just record whatever time the picker set
            setSelectedTime(date.time)
        }
        binding.tvNow.setOnClickListener {
            setSelectedTime(System.currentTimeMillis())
            // Must come after setSelectedTime, which would otherwise reset the flag to false.
            isCurrentTime = true
        }
        // Offsets count from the current clock, not from the picked time. For example, +10 min
        // adds 600,000 ms to now.
        binding.tvPlus10Min.setOnClickListener {
            setSelectedTime(System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(10L))
        }
        binding.tvPlus30Min.setOnClickListener {
            setSelectedTime(System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(30L))
        }
        binding.tvConfirm.setOnClickListener {
            returnResult()
        }
        binding.ivClose.setOnClickListener {
            finish()
        }

        // Apply the initial time after a short delay
        destroyTasks += Observable.just(true)
            .delay(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Runs on the main thread. An EXTRA_TIME extra is used whenever it is present,
                // even if it is 0. Otherwise now is applied and flagged as current. The empty
                // error handler ignores failures.
                if (intent.hasExtra(EXTRA_TIME)) {
                    setSelectedTime(intent.getLongExtra(EXTRA_TIME, 0L))
                } else {
                    setNowTime()
                }
            }, { })
    }

    /**
     * The arrival flag is read from the container selection, so a tab switch after launch is
     * reflected in the result.
     */
    private fun returnResult() {
        Intent()
            .putExtra(EXTRA_TIME, selectedTime)
            .putExtra(EXTRA_IS_CURRENT_TIME, isCurrentTime)
            .putExtra(EXTRA_IS_ARRIVAL, binding.arrivalContainer.isSelected)
            .let {
                setResult(Activity.RESULT_OK, it)
            }
        finish()
    }

    private fun TabTextView.selectTab() {
        setSelectedTab(listOf(binding.tvDeparture, binding.tvArrival))
    }


    private fun setSelectedTime(time: Long) {
        selectedTime = time
        isCurrentTime = false

        binding.tvSelectedTime.text = binding.tvSelectedTime.context
            .let {
                DateUtil.formatDate(it, Date(time), DateUtil.DatePattern.MEDIUM_TIME)
            }

        // The picker takes a Calendar, so the millis are wrapped in one using the default time
        // zone.
        val cal = Calendar.getInstance()
        cal.time = Date(time)
        binding.pickerTime.selectDate(cal)
    }

    private fun setNowTime() {
        setSelectedTime(System.currentTimeMillis())
        isCurrentTime = true
    }

    companion object {

        const val EXTRA_TIME = "EXTRA_TIME"
        const val EXTRA_IS_ARRIVAL = "EXTRA_IS_ARRIVAL"
        const val EXTRA_IS_CURRENT_TIME = "EXTRA_IS_CURRENT_TIME"

        /**
         * A null time or isArrival leaves that extra out, so the screen falls back to now and to
         * departure.
         */
        fun createIntent(ctx: Context, time: Long?, isArrival: Boolean?): Intent {
            return Intent(ctx, RouteDatePickerActivity::class.java).also { intent ->
                time?.let { time -> intent.putExtra(EXTRA_TIME, time) }
                isArrival?.let { intent.putExtra(EXTRA_IS_ARRIVAL, it) }
            }
        }

    }

}
