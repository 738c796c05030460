/*
 * Shows the notification message list, combining the messages and the user's subscriptions from an
 * activity-scoped view model. Each emitted pair is handled in order: an error shows the
 * placeholder hint and a toast, loading shows the spinner, and a success shows the list, the hint,
 * or leaves the screen. The firstLoad flag tells the first successful result apart from later
 * ones, so an empty subscription list opens the settings screen only once.
 */
package at.upstream.citymobil.feature.notifications

import at.upstream.core.common.base.ViewBindingFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import at.upstream.core.common.base.BaseActivity
import at.upstream.core.common.setVisible
import at.wienerlinien.wienmobillab.R
import app.binding.FragmentNotificationOverviewBinding
import dagger.hilt.android.AndroidEntryPoint
import at.upstream.core.common.Resource
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.Observables
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.kotlin.addTo
import timber.log.Timber

@AndroidEntryPoint(ViewBindingFragment::class)
class NotificationOverviewFragment :
    Hilt_NotificationOverviewFragment<FragmentNotificationOverviewBinding>() {

    override fun createBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentNotificationOverviewBinding =
        FragmentNotificationOverviewBinding::inflate

    private lateinit var notificationController: NotificationController
    /**
     * Scoped to the activity, so other fragments of the same activity share this instance and its
     * data.
     */
    private val viewModel: NotificationSettingsViewModel by activityViewModels()
    /**
     * Stays true until the first emission where both resources succeed.
     */
    private var firstLoad: Boolean = true


    private fun showContent(showPlaceholderHint: Boolean) {
       showLoading(false)
        binding.rvNotifications.apply {
            setVisible(!showPlaceholderHint)
        }
        binding.vgNotificationHint.apply {
            setVisible(showPlaceholderHint)
        }
    }

    @JvmName("viewModelOf") private fun getViewModel() = viewModel

    private fun showLoading(loading: Boolean) {
        binding.pbNotification.setVisible(loading)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        notificationController = NotificationController()
        binding.rvNotifications.layoutManager = LinearLayoutManager(requireContext())
        binding.rvNotifications.adapter = notificationController.adapter

        // combineLatest emits only after both sources have emitted once, and then again whenever
        // either one changes.
        destroyViewTasks.add(
            Observables.combineLatest(getViewModel().getMessages(), getViewModel().subscriptions)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    // An error in either source wins over loading and success and skips the rest
                    // of the handling for this pair.
                    if (it.first is Resource.ErrorResource || it.second is Resource.ErrorResource) {
                        showContent(true)
                        Toast.makeText(
                            context,
                            R.string.network_error_generic, Toast.LENGTH_SHORT
                        ).show()
                        return@subscribe
                    }

                    if (it.first.isLoading() || it.second.isLoading()) {
                        showLoading(true)
                    } else if(it.first.isSuccess() && it.second.isSuccess()) {
                        // True only for a non-null, non-empty message list, which is shown no
                        // matter what the subscriptions hold.
                        if (it.first.data.isNullOrEmpty() != true) {
                            notificationController.setItems(it.first.data ?: emptyList())
                            showContent(false)
                        } else if (it.second.data?.isEmpty() == true) {
                            // Nothing subscribed: open the settings on first load, otherwise leave the screen
                            if (firstLoad) {
                                // On the first success with no messages and no subscriptions, the
                                // user is sent to the settings screen.
                                findNavController().navigate(R.id.action_notificationOverviewFragment_to_notificationSettingsFragment)
                            } else {
                                // On later successes, such as after coming back from settings
                                // still without subscriptions, the screen is left instead.
                                activity?.onBackPressedDispatcher?.onBackPressed()
                            }
                        } else {
                            // No messages, but subscriptions are non-empty or null: the
                            // placeholder hint is shown.
                            showContent(true)
                        }

                        // Cleared in every success branch, so later empty results take the back
                        // path.
                        if (firstLoad)
                            firstLoad = false

                    }
                }, {
                    // Stream errors are only logged, and the view is left in its current state.
                    Timber.e("lines/subscribedLines error: $it")
                })
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        with((activity as? BaseActivity)) {
            this?.setTitle(R.string.sidemenu_button_notifications)
            // The toolbar icon opens the settings screen through the same action used on the first
            // empty load.
            this?.setToolbarImageRes(R.drawable.ic_settings, R.string.notification_manage_messages) {
                findNavController().navigate(R.id.action_notificationOverviewFragment_to_notificationSettingsFragment)
            }
        }
    }
}
