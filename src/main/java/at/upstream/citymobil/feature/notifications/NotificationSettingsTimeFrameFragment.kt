/*
 * Shows the time frames of the subscription currently selected in the activity-scoped
 * NotificationSettingsViewModel and lets the user add, edit or delete them. onActivityCreated
 * reads the subscription to set the toolbar title and a trash icon. onViewCreated fills the list
 * through TimeFrameController and chooses between the list and the hint, and what the add text
 * does. Rows and the add text hand off to the edit screen through the view model's timeFrameId.
 * Deleting runs on the io scheduler and reports back on the main thread, and its subscription
 * lives in disposables until the view is destroyed.
 */
package at.upstream.citymobil.feature.notifications

import at.upstream.core.common.base.ViewBindingFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import at.upstream.citymobil.api.model.notifications.TimeFrame
import app.binding.TimeFramesBinding as FragmentNotificationSettingsTimeFramesBinding
import at.upstream.citymobil.feature.notifications.epoxy.TimeFrameController
import at.upstream.citymobil.feature.notifications.epoxy.TimeFrameRowModel
import at.upstream.core.common.ViewUtils
import at.upstream.core.common.base.BaseActivity
import at.wienerlinien.wienmobillab.R
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

@AndroidEntryPoint(ViewBindingFragment::class)
class NotificationSettingsTimeFrameFragment
    : Hilt_NotificationSettingsTimeFrameFragment<FragmentNotificationSettingsTimeFramesBinding>(),
        TimeFrameRowModel.TimeFrameClickListener {

    // Shared with the activity, so the timeFrameId written here stays on the same instance after
    // navigating to the edit screen.
    private val viewModel by activityViewModels<NotificationSettingsViewModel>()

    // Built again in every onViewCreated, with this fragment as the row click listener and the
    // shared view model.
    lateinit var timeFrameController: TimeFrameController

    // Empty when there is no current subscription or it has no topic; showDeleteDialog reuses it
    // for its message.
    lateinit var lineName: String

    private val disposables = CompositeDisposable()

    override fun onDestroyView() {
        // clear() disposes a pending delete request but keeps the container usable, so a recreated
        // view can add new subscriptions.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val currentSubscription = viewModel.currentSubscription()
        // With a topic named U1, the toolbar title becomes "U1: " followed by the manage-messages
        // string.
        lineName = currentSubscription?.topic?.name.orEmpty()
        (activity as? BaseActivity)?.let {
            it.title = "$lineName: ${getString(R.string.notification_manage_messages)}"
            it.setTitleContentDescription("${getString(R.string.lines_detail_title)}" +
                    " $lineName. " +
                    getString(R.string.notification_manage_messages)
            )
            // The trash icon opens the delete confirmation, and its description repeats the line
            // name for screen readers.
            it.setToolbarImage(R.drawable.ic_trash, "${getString(R.string.lines_detail_title)} " +
                    "$lineName. ${getString(R.string.global_button_delete)}") { showDeleteDialog() }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val currentSubscription = viewModel.currentSubscription()
        timeFrameController = TimeFrameController(this, viewModel)
        binding.rvTimeFrames.layoutManager = LinearLayoutManager(requireContext())
        // The adapter must be attached before setItems so the controller's models reach the
        // RecyclerView.
        binding.rvTimeFrames.adapter = timeFrameController.adapter

        val timeFrames = currentSubscription?.timeFrames
        if (timeFrames != null) {
            timeFrameController.setItems(timeFrames)

            // Both an empty list and a null list show the hint instead of the list, and for a null
            // list no click listener is set on addLinesText.
            if (timeFrames.isEmpty()) {
                binding.tvAddLines.setOnClickListener { onAddTimeFrame() }
                updateContentVisibility(true)
            } else {
                // The limit is seven frames: with 6 the add text still opens the editor, with 7 or
                // more it only shows the limit dialog.
                if (timeFrames.size >= 7) {
                    // Maximum reached: only explain the limit instead of adding
                    binding.tvAddLines.setOnClickListener {
                        context?.let {
                            val builder = AlertDialog.Builder(it)
                            builder.setMessage(R.string.notification_timeframe_max)
                                    .setPositiveButton(R.string.global_button_ok) { dialog, _ -> dialog.dismiss() }
                                    .setCancelable(false)
                                    .create()
                                    .show()
                        }
                    }
                    // At the limit the list stays visible; only the add action changes.
                    updateContentVisibility(false)
                } else {
                    binding.tvAddLines.setOnClickListener { onAddTimeFrame() }
                    updateContentVisibility(false)
                }
            }
        } else {
            updateContentVisibility(true)
        }
    }

    override fun createBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentNotificationSettingsTimeFramesBinding =
            FragmentNotificationSettingsTimeFramesBinding::inflate

    override fun onTimeFrameClick(timeFrame: TimeFrame) {
        // Editing and adding use the same navigation action and differ only in the timeFrameId
        // left on the view model: the row's id here, null in onAddTimeFrame.
        viewModel.timeFrameId = timeFrame.id
        findNavController().navigate(R.id.action_notificationSettingsTimeFrameFragment_to_notificationSettingsEditTimeFrameFragment)
    }

    fun showDeleteDialog() {
        context?.let {
            val builder = AlertDialog.Builder(it)
            // The line name is filled into the delete message's format argument.
            builder.setMessage(it.getString(R.string.notification_subscription_delete, lineName))
                    .setPositiveButton(R.string.global_button_delete) { _, _ ->
                        disposables.add(viewModel.deleteSubscription()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({ resource ->
                                    when {
                                        // An error resource hides the spinner and shows a generic
                                        // network toast, the same as the onError branch below.
                                        resource.isError() -> {
                                            showLoading(false)
                                            Toast.makeText(context, R.string.network_error_generic,
                                                    Toast.LENGTH_SHORT).show()
                                        }
                                        resource.isLoading() -> {
                                            showLoading(true)
                                        }
                                        // Success leaves this screen, since the subscription it
                                        // showed has just been deleted.
                                        resource.isSuccess() -> {
                                            findNavController().navigateUp()
                                            showLoading(false)
                                        }
                                    }
                                }, {
                                    // Handles exceptions raised by the stream itself, not error
                                    // resources it emits.
                                    showLoading(false)
                                    Toast.makeText(context, R.string.network_error_generic,
                                            Toast.LENGTH_SHORT).show()
                                }))
                    }
                    .setNegativeButton(R.string.global_button_cancel) { dialog, _ -> dialog.dismiss() }
                    .setCancelable(false)
                    .create()
                    .show()
        }
    }

    private fun updateContentVisibility(showHint: Boolean) {
        // Every content decision also hides the progress indicator, so a spinner from an earlier
        // state never remains.
        showLoading(false)
        // List and hint are shown as exact opposites, so exactly one is visible.
        ViewUtils.setVisible(binding.rvTimeFrames, !showHint)
        ViewUtils.setVisible(binding.vgNotificationHint, showHint)
    }

    private fun showLoading(show: Boolean) {
        ViewUtils.setVisible(binding.notificationProgress, show)
    }

    fun onAddTimeFrame() {
        viewModel.timeFrameId = null
        findNavController().navigate(R.id.action_notificationSettingsTimeFrameFragment_to_notificationSettingsEditTimeFrameFragment)
    }
}
