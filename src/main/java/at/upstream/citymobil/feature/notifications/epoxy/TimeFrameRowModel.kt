/*
 * Binds one schedule row for a time frame: time and day texts with spoken variants, an edit tap
 * that hands the frame to the callback, and an active checkbox that saves changes through the view
 * model. Each bind makes fresh Ref holders that the checkbox listener shares with an
 * ActiveToggleObserver, which shows progress and undoes the toggle on failure. The listener goes
 * into its holder before being attached, so the observer can detach and reinstall it later.
 */
package at.upstream.citymobil.feature.notifications.epoxy

import android.widget.CompoundButton
import at.upstream.citymobil.api.model.notifications.TimeFrame
import at.upstream.citymobil.common.describeTimeFrame
import at.upstream.citymobil.common.formatActiveDays
import at.upstream.citymobil.feature.notifications.NotificationSettingsViewModel
import at.upstream.core.common.showIf
import at.wienerlinien.wienmobillab.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import app.binding.ScheduleItemBinding
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlin.jvm.internal.Ref
import app.viewholder.ServiceItemViewHolder

abstract class TimeFrameRowModel : EpoxyModelWithHolder<ServiceItemViewHolder>() {
    private lateinit var binding: ScheduleItemBinding

    @EpoxyAttribute
    @set:JvmName("updateTimeFrame")
    lateinit var timeFrame: TimeFrame

    @EpoxyAttribute
    @set:JvmName("updateCallback")
    var callback: TimeFrameClickListener? = null

    @EpoxyAttribute
    @set:JvmName("updateShowDivider")
    var showDivider = false

    @EpoxyAttribute
    @set:JvmName("updatePosition")
    var position: Int? = 0

    @EpoxyAttribute
    @set:JvmName("updateViewModel")
    var viewModel: NotificationSettingsViewModel? = null

    override fun bind(holder: ServiceItemViewHolder) {
        super.bind(holder)
        binding = ScheduleItemBinding.bind(holder.itemView)

        // With position 2 the prefix is the timeframe text followed by " 2 ."; a null position
        // gives an empty prefix, leaving the spoken time text unprefixed.
        val prefix = position?.let { pos ->
            "${binding.root.context.getString(R.string.notification_timeframe)} $pos ."
        } ?: ""
        val activeDays = timeFrame.formatActiveDays(binding.root.context)
        val timeFrameDescription = timeFrame.describeTimeFrame(binding.root.context)
        binding.timeText.text = timeFrameDescription
        binding.timeText.contentDescription = prefix + timeFrameDescription
        binding.daysText.text = activeDays.first
        binding.daysText.contentDescription = activeDays.second
        binding.editIcon.contentDescription = binding.root.context.getString(R.string.accessibility_label_edit)
        // Detaching first keeps the isChecked assignment from firing a reused view's previous
        // listener and saving a change the user never made.
        binding.activeCheckBox.setOnCheckedChangeListener(null)
        binding.activeCheckBox.isChecked = timeFrame.active
        binding.activeCheckBox.contentDescription = prefix
        binding.itemDivider.showIf(showDivider)

        // One Disposable holder per bind, reused by every toggle of this row until the next bind.
        val disposable = Ref.ObjectRef<Disposable>()
        val activeCheckedChangeListener = Ref.ObjectRef<CompoundButton.OnCheckedChangeListener>()
        // The closure captures this local rather than the field, which a later bind may reassign.
        val itemBinding = binding

        // Without a callback neither the edit tap nor the checkbox listener is installed, so
        // toggles are not saved.
        callback?.let { clickListener ->
            binding.editLayout.setOnClickListener {
                clickListener.onTimeFrameClick(timeFrame)
            }

            // Saves the new state right away; the observer reverts the toggle if saving fails
            val checkedChangeListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
                viewModel?.let { viewModel ->
                    timeFrame.active = isChecked

                    // The model already holds the new state before the request; the observer sets
                    // it back if the request errors.
                    viewModel.createTimeFrame(timeFrame)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ActiveToggleObserver(disposable, itemBinding, this, isChecked, buttonView, activeCheckedChangeListener))
                }
            }
            activeCheckedChangeListener.element = checkedChangeListener
            binding.activeCheckBox.setOnCheckedChangeListener(checkedChangeListener)
        }
    }

    interface TimeFrameClickListener {
        fun onTimeFrameClick(timeFrame: TimeFrame)
    }
}
