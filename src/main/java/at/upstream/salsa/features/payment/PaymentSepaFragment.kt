/*
 * Shows a screen that waits for a SEPA order to settle by polling the order through
 * SepaInfoViewModel while the fragment is started. When the order reaches FINISHED,
 * POST_PROCESSING or FAILED, or the poll stream errors, it posts a status Resource to the view
 * model and navigates up. Back presses are consumed by a callback that does nothing unless an
 * earlier pop threw, in which case it tries to pop again.
 */
package at.upstream.salsa.features.payment

import at.upstream.salsa.base.ViewBindingFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import at.upstream.salsa.api.services.mappers.common.ApiStatusMapper
import at.upstream.salsa.databinding.SalsaFragmentPaymentSepaBinding
import at.upstream.salsa.models.common.Resource
import at.upstream.salsa.util.createDisposableDelegate
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import app.iso.OrderStatus
import timber.log.Timber

@AndroidEntryPoint(ViewBindingFragment::class)
class PaymentSepaFragment :
    Hilt_PaymentSepaFragment<SalsaFragmentPaymentSepaBinding>() {

    /**
     * Read on first use, so requireArguments() and fromBundle can only throw when orderId is first
     * needed, for example in pollOrderStatus.
     */
    private val orderId: String by lazy {
        PaymentSepaFragmentArgs.fromBundle(requireArguments()).orderId
    }
    private val viewModel: SepaInfoViewModel by viewModels()
    /**
     * Set to true only in finishWithError when popBackStack throws, and never reset, so every
     * later back press retries the pop.
     */
    private var popFailed = false
    private var pollingDisposable: Disposable by createDisposableDelegate()

    override val bindingInflater: (
        LayoutInflater,
        ViewGroup?,
        Boolean
    ) -> SalsaFragmentPaymentSepaBinding
        get() = SalsaFragmentPaymentSepaBinding::inflate

    /** Polls the API and finishes the fragment if the order has been finished processing. */
    private fun pollOrderStatus() {
        // Observed on the main thread because the handlers call findNavController and navigate.
        pollingDisposable = viewModel.pollOrder(orderId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    when (response.status) {
                        // Both statuses count as success: the mapped status goes into
                        // Resource.ofNullable before leaving the screen.
                        OrderStatus.FINISHED,
                        OrderStatus.POST_PROCESSING -> {
                            viewModel.postStatus(
                                Resource.ofNullable(
                                    with(ApiStatusMapper) { response.status.toStatus() }
                                )
                            )
                            findNavController().navigateUp()
                        }

                        // Failure from the server is posted as an error with no throwable but with
                        // the mapped status.
                        OrderStatus.FAILED -> {
                            viewModel.postStatus(
                                Resource.error(
                                    null,
                                    with(ApiStatusMapper) { response.status.toStatus() }
                                )
                            )
                            // Any other status falls to the empty branch below, so nothing is
                            // posted and the screen keeps waiting.
                            findNavController().navigateUp()
                        }
                        else -> { }
                    }
                },
                { throwable ->
                    Timber.d(throwable)
                    // Stream errors carry the raw OrderStatus.FAILED, not a value passed through
                    // ApiStatusMapper.
                    viewModel.postStatus(Resource.error(throwable, OrderStatus.FAILED))
                    findNavController().navigateUp()
                }
            )
    }

    /** Stops the polling. */
    private fun stopPolling() {
        // Called from onStop, so a result that arrives while the fragment is stopped neither posts
        // a status nor navigates.
        pollingDisposable.dispose()
    }

    /**
     * Reports the given error, if any, and pops this fragment. If popping fails,
     * this is remembered so that the next back press tries again.
     */
    private fun finishWithError(error: Throwable? = null) {
        error?.let {
            Timber.d(it)
            viewModel.postStatus(Resource.error(it))
        }
        try {
            // popBackStack can throw IllegalStateException here; the catch records this in
            // popFailed instead of crashing.
            findNavController().popBackStack()
        } catch (e: IllegalStateException) {
            Timber.e("exception popBackStack: $e")
            popFailed = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Enabled from the start, so it takes every back press; the screen is left by back only
        // after a failed pop.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (popFailed) {
                    finishWithError()
                }
            }
        }
        // Registered with this fragment as lifecycle owner, so it stays active only while the
        // fragment is started.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onStart() {
        super.onStart()
        pollOrderStatus()
    }

    override fun onStop() {
        super.onStop()
        stopPolling()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        pollOrderStatus()
    }
}
