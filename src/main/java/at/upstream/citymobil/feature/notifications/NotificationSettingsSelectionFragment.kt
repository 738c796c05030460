/*
 * Shows notification topics as transit lines grouped by vehicle type, lets the user toggle them,
 * saves the chosen set as subscriptions and then asks for notification permission where needed.
 * Topics and current subscriptions arrive together from the activity-scoped view model and fill
 * two maps keyed by topic name: topics and lineSelections. showLines turns those maps into the
 * list adapter, and the adapter reports taps back through onLineSelected, which flips entries in
 * lineSelections. Confirming compares the selection with the stored subscriptions, sends a change
 * only if they differ, and ends in navigation to the settings screen.
 */
package at.upstream.citymobil.feature.notifications

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.upstream.citymobil.api.model.enums.VehicleType
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.notifications.Topic
import app.binding.LineSelectionBinding as FragmentNotificationSettingsSelectionBinding
import at.upstream.core.common.Resource
import at.upstream.core.common.base.BaseActivity
import at.upstream.core.common.base.ViewBindingFragment
import at.upstream.core.common.enableClickAccessibility
import at.upstream.core.common.showIf
import androidx.recyclerview.widget.DividerItemDecoration as ListDividerDecoration
import at.wienerlinien.wienmobillab.R
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.Observables
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.schedulers.Schedulers
import lines.VehicleGroupAdapter
import app.lines.injection.LineSelectionListener
import timber.log.Timber

@AndroidEntryPoint(ViewBindingFragment::class)
class NotificationSettingsSelectionFragment : Hilt_NotificationSettingsSelectionFragment<FragmentNotificationSettingsSelectionBinding>(),
    LineSelectionListener {

    /**
     * Scoped to the activity, so this fragment and other fragments in the same activity share one
     * view model instance and its topic and subscription streams.
     */
    private val viewModel: NotificationSettingsViewModel by activityViewModels()
    // Topics by name
    private var topics = HashMap<String, Topic>()

    // Selection state by topic name
    private var lineSelections = HashMap<String, Boolean>()

    /**
     * The result flag is ignored: whether POST_NOTIFICATIONS is granted or denied, the fragment
     * navigates up once the system dialog closes.
     */
    private val locationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) {
        findNavController().navigateUp()
    }

    override fun createBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentNotificationSettingsSelectionBinding = { inflater, parent, attachToRoot ->
        FragmentNotificationSettingsSelectionBinding.inflate(inflater, parent, attachToRoot)
    }

    /**
     * The host activity is cast to BaseActivity, so attaching this fragment to any other activity
     * throws ClassCastException.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (requireActivity() as BaseActivity).apply {
            setTitle(R.string.notification_lines_title)
            hideImage()
        }
    }

    override fun onStart() {
        super.onStart()
        binding.tvConfirm.apply {
            setOnClickListener { submitSubscriptions() }
            enableClickAccessibility()
            // Reset on every start, so the button stays disabled until a line is toggled again,
            // even if earlier toggles are still held in lineSelections.
            isEnabled = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // combineLatest emits only after both streams have produced a value, then again on every
        // change to either one. The work runs on the io scheduler and results are handled on the
        // main thread.
        destroyViewTasks += Observables.combineLatest(
            viewModel.topics,
            viewModel.subscriptions
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                val topicsResource = it.first
                val subscriptionsResource = it.second
                when {
                    // Errors are checked before loading, so an error from either source wins even
                    // while the other source is still loading.
                    topicsResource is Resource.ErrorResource || subscriptionsResource is Resource.ErrorResource ->
                        showErrorState(true)

                    topicsResource is Resource.Loading || subscriptionsResource is Resource.Loading -> setLoading(true)

                    // Only when both sources succeeded are lines rendered; any other mix matches
                    // no branch and leaves the screen unchanged.
                    topicsResource is Resource.Success && subscriptionsResource is Resource.Success -> {
                        val topics = topicsResource.data
                        val subscriptions = subscriptionsResource.data

                        if (topics.isNotEmpty()) {
                            // Each emission resets the selection of every received topic to its
                            // server state. For example, topics U1 and 13A with a subscription to
                            // U1 give {U1=true, 13A=false}. Entries are merged into the existing
                            // maps, so names from earlier emissions remain.
                            val subscriptionsIds = subscriptions.map { subscription -> subscription.topic.name }
                            this.topics = topics.associateByTo(this.topics) { it.name }
                            lineSelections = topics.associateTo(lineSelections) { it.name to subscriptionsIds.contains(it.name) }
                            showLines(topics = this.topics, lineSelections = lineSelections)
                            showErrorState(false)
                        } else {
                            showErrorState(true)
                        }
                    }
                }
            }, { error ->
                Timber.e("lines/subscribedLines error: $error")
            })
    }

    /**
     * Any tap enables confirm, even one that returns a line to its original state. A missing key
     * counts as unselected, so the first tap sets it to true. The line id is the topic name
     * assigned in showLines, so it matches the map keys.
     */
    override fun onLineSelected(line: Line) {
        binding.tvConfirm.isEnabled = true
        // update map
        val lineId = line.lineId!!
        val newSelectionState = !(lineSelections[lineId] ?: false)
        lineSelections[lineId] = newSelectionState
    }

    private fun submitSubscriptions() {
        // Disabled at once so a second tap cannot start a parallel request. Only the error branch
        // below turns it back on.
        binding.tvConfirm.isEnabled = false
        // map to subscribable topics
        val selectedIds = lineSelections.filter { it.value }.map { it.key }

        // Compared as sets, so order and duplicates do not matter: stored {U1, U2} against
        // selected {U2, U1} navigates without a request. If no subscription data is cached, the
        // selection is always submitted.
        val subscriptionsResponse = viewModel.subscriptions.value
        if (subscriptionsResponse?.data != null &&
            subscriptionsResponse.data!!.map { it.topic.name }.toSet() == selectedIds.toSet()
        ) {
            // no topic-change => navigate to settings
            findNavController().navigate(R.id.action_notificationSettingsSelectionFragment_to_notificationSettingsFragment)
            return
        }
        // Selected names with no matching entry in topics are dropped by mapNotNull before the
        // request is sent.
        destroyViewTasks += viewModel.subscribeTopics(selectedIds.mapNotNull { topics[it] })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { resource ->
                when {
                    resource.isLoading() -> setLoading(true)
                    // On error, loading stops and confirm is enabled again so the user can retry.
                    resource.isError() -> {
                        setLoading(false)
                        binding.tvConfirm.isEnabled = true
                        Toast.makeText(context, R.string.network_error_generic, Toast.LENGTH_SHORT).show()
                    }

                    resource.isSuccess() -> {
                        // POST_NOTIFICATIONS is a runtime permission only from Android 13
                        // (TIRAMISU). Older versions go straight to the settings screen.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            requestNotificationPermission()
                        } else {
                            // permission to post notifications is not requested
                            findNavController().navigate(R.id.action_notificationSettingsSelectionFragment_to_notificationSettingsFragment)
                        }
                    }
                }
            }
    }

    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private fun requestNotificationPermission() {
        val permission = Manifest.permission.POST_NOTIFICATIONS
        val context = requireContext()
        val alreadyGranted = ContextCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_GRANTED
        // The explanation dialog appears when the permission is missing or a rationale is advised.
        // Choosing the negative button only dismisses it, so the user stays here with confirm
        // still disabled.
        if (shouldShowRequestPermissionRationale(permission) || !alreadyGranted) {
            // The title resource is a format string, and the app name is inserted into it.
            val title = String.format(
                getString(R.string.disruption_notification_permission_title),
                getString(R.string.app_name)
            )

            // explanation dialog
            AlertDialog.Builder(context)
                .setTitle(title)
                .setPositiveButton(R.string.disruption_notification_permission_positive) { _, _ ->
                    // request the permission
                    locationPermissionLauncher.launch(permission)
                }
                .setNegativeButton(R.string.disruption_notification_permission_negative, null)
                .show()
        } else {
            // continue
            findNavController().navigate(R.id.action_notificationSettingsSelectionFragment_to_notificationSettingsFragment)
        }
    }

    /**
     * Called with both true and false. It always hides the progress indicator and shows either the
     * confirm button or the error text, never both.
     */
    private fun showErrorState(visible: Boolean) {
        Timber.e("no lineDirection found")
        setLoading(false)
        binding.tvConfirm.showIf(!visible)
        binding.tvErrorLines.showIf(visible)
    }

    private fun setLoading(loading: Boolean) {
        binding.linesProgress.showIf(loading)
    }

    private fun showLines(topics: HashMap<String, Topic>, lineSelections: HashMap<String, Boolean>) {
        Timber.d("showLines")

        // Keeps only the names whose selection is true.
        val selectedLines = lineSelections.filter { it.value }.keys
        val allowedVehicleTypes =
            setOf(
                VehicleType.metro,
                VehicleType.tram,
                VehicleType.busCity,
                VehicleType.busNight
            )
        // Each topic becomes a Line whose title and id are both the topic name. Lines outside the
        // four allowed vehicle types are dropped, and the rest are sorted by Line's natural order
        // and paired with their selection flag. They are then grouped by type in order of first
        // appearance, so the type!! is safe after the filter.
        if (topics.isNotEmpty()) {
            val linesFilterSelected = topics.asSequence()
                .map { Line(title = it.value.name, lineId = it.value.name, type = it.value.mapVehicleType()) }
                .filter {
                    allowedVehicleTypes.contains(it.type)
                }
                .sorted()
                .map { Pair(it, it.lineId in selectedLines) }
                .groupBy { it.first.type!! }

            // The layout manager and adapter are rebuilt on every emission, which replaces the
            // whole list.
            binding.linesList.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            binding.linesList.adapter = VehicleGroupAdapter(linesFilterSelected, this)
            // showLines runs on each emission, so the divider is added only if none exists yet.
            // Otherwise the dividers would stack. The value 1 is the vertical orientation
            // constant.
            if (binding.linesList.itemDecorationCount == 0) {
                binding.linesList.addItemDecoration(ListDividerDecoration(requireContext(), 1))
            }
            showErrorState(false)
        } else {
            // no lines received
            showErrorState(true)
        }
    }
}
