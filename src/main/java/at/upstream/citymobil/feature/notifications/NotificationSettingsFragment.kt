/*
 * Shows the user's line subscriptions in a list, or a hint when there are none, and leads to the
 * screens for adding lines and for a subscription's time frame. The view model is scoped to the
 * host activity rather than to this fragment. On view creation the fragment builds the list
 * controller, attaches its adapter and then follows the view model's subscription stream,
 * switching between the loading, list and hint states.
 */
package at.upstream.citymobil.feature.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.FragmentNotificationSettingsBinding
import at.upstream.citymobil.api.model.notifications.Subscription
import at.upstream.citymobil.feature.notifications.epoxy.SubscriptionController
import at.upstream.citymobil.feature.notifications.epoxy.SubscriptionRowModel
import at.upstream.core.common.base.BaseActivity
import at.upstream.core.common.base.ViewBindingFragment
import at.upstream.core.common.setVisible
import at.wienerlinien.wienmobillab.R
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.kotlin.plusAssign
import timber.log.Timber

@AndroidEntryPoint(ViewBindingFragment::class)
class NotificationSettingsFragment :
    Hilt_NotificationSettingsFragment<FragmentNotificationSettingsBinding>(),
    SubscriptionRowModel.SubscriptionClickListener {

    /**
     * Replaced with a new controller in each onViewCreated, so it must not be read before the view
     * exists.
     */
    lateinit var subscriptionController: SubscriptionController

    private val viewModel by activityViewModels<NotificationSettingsViewModel>()

    override fun createBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentNotificationSettingsBinding =
        FragmentNotificationSettingsBinding::inflate

    /**
     * Only a BaseActivity host gets the title set and its image hidden; any other host is left as
     * it is.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as? BaseActivity)?.let {
            it.setTitle(R.string.notification_manage_messages)
            it.hideImage()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        subscriptionController = SubscriptionController(this)

        binding.rvSubscriptions.run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = subscriptionController.adapter
        }

        // Upstream work runs on the io scheduler and results arrive on the main thread so that
        // views can be touched. The disposable goes into destroyViewTasks.
        destroyViewTasks += viewModel.subscriptions
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ result ->
                when {
                    // On error the hint replaces the list and a short toast is shown; the previous
                    // items are not kept visible.
                    result.isError() -> {
                        setSubscriptionsVisible(true)
                        Toast.makeText(
                            context,
                            R.string.network_error_generic,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    result.isLoading() -> setLoading(true)
                    result.isSuccess() -> {
                        val data = result.data
                        // A null result and an empty list both count as no subscriptions: the hint
                        // shows and the add text reads abo_lines.
                        if (data == null || data.isEmpty()) {
                            analytics.trackSelectContent()
                            setSubscriptionsVisible(true)
                            binding.tvAddLines.setText(R.string.abo_lines)
                        } else {
                            // A non-empty result refills the controller, shows the list and hides
                            // the hint.
                            subscriptionController.setItems(data)
                            setSubscriptionsVisible(false)
                            binding.tvAddLines.setText(R.string.notification_manage_lines)
                        }
                    }
                }
            }, { error -> Timber.e("lines/subscribedLines error: $error") })

        binding.tvAddLines.setOnClickListener {
            findNavController()
                .navigate(R.id.action_notificationSettings_to_notificationSettingsSelectionFragment)
        }
    }

    /**
     * The flag refers to the hint: true shows the hint and hides the list. Either way loading
     * ends.
     */
    private fun setSubscriptionsVisible(visible: Boolean) {
        setLoading(false)
        binding.rvSubscriptions.setVisible(!visible)
        binding.vgNotificationHint.setVisible(visible)
    }

    /**
     * The progress bar and the add-lines text are never visible at the same time.
     */
    private fun setLoading(enable: Boolean) {
        binding.pbNotification.setVisible(enable)
        binding.tvAddLines.setVisible(!enable)
    }

    override fun onSubscriptionClick(subscription: Subscription) {
        // The id is set on the shared view model before navigating, so it is already stored when
        // the time-frame screen opens.
        viewModel.subscriptionId = subscription.id
        findNavController()
            .navigate(R.id.action_notificationSettings_to_notificationSettingsTimeFrameFragment)
    }
}
