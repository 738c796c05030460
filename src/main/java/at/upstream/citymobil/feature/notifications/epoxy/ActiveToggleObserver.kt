/*
 * Reacts to each Resource emitted while a schedule row's active toggle is being saved, showing a
 * progress bar in place of the checkbox only if loading lasts over 500 ms. The row binder creates
 * one per toggle and shares two Ref holders with it: one keeps the delay timer's Disposable so a
 * later error or success can cancel it, the other keeps the row's checked-change listener so a
 * revert can detach and reinstall it. On error the model and checkbox return to the opposite of
 * the attempted state and a short toast appears.
 */
package at.upstream.citymobil.feature.notifications.epoxy

import android.widget.CompoundButton
import android.widget.Toast
import at.upstream.citymobil.api.model.notifications.TimeFrame
import at.upstream.core.common.Resource
import at.upstream.core.common.hide
import at.upstream.core.common.show
import at.wienerlinien.wienmobillab.R
import app.binding.ScheduleItemBinding
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

/**
 * checked is the state the user just toggled to, so the revert uses its negation.
 */
class ActiveToggleObserver(
    private val disposable: Ref.ObjectRef<Disposable>,
    private val binding: ScheduleItemBinding,
    private val model: TimeFrameRowModel,
    private val checked: Boolean,
    private val button: CompoundButton,
    private val activeCheckedChangeListener: Ref.ObjectRef<CompoundButton.OnCheckedChangeListener>
) : Consumer<Resource<TimeFrame>> {
    override fun accept(resource: Resource<TimeFrame>) {
        when {
            resource.isError() -> {
                // Cancels a pending reveal; if the timer already fired, hiding the bar and showing
                // the checkbox below undoes it.
                disposable.element?.dispose()
                binding.progressBar.hide()
                binding.activeCheckBox.show()

                // Revert the toggle without triggering the listener again
                model.timeFrame.active = checked.not()
                button.setOnCheckedChangeListener(null)
                button.isChecked = checked.not()
                button.setOnCheckedChangeListener(activeCheckedChangeListener.element)
                Toast.makeText(binding.root.context, R.string.network_error_generic, Toast.LENGTH_SHORT)
                    .show()
            }
            resource.isLoading() -> {
                // Only show the progress indicator if loading takes longer than 500 ms
                disposable.element = Observable.timer(500L, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(DelayedCheckboxReveal(binding))
            }
            resource.isSuccess() -> {
                disposable.element?.dispose()
                binding.progressBar.hide()
                binding.activeCheckBox.show()
            }
        }
    }

    private class DelayedCheckboxReveal(
        private val binding: ScheduleItemBinding
    ) : Consumer<Long> {
        /**
         * The tick value is unused; the swap happens once, when the timer fires.
         */
        override fun accept(delayed: Long) {
            binding.activeCheckBox.hide()
            binding.progressBar.show()
        }
    }
}
