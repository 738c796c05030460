/*
 * Hosts the credit-card entry screen in Compose and connects it to two external payment flows.
 * Form input from the screen goes through one CardDetailsListener into the view model, which emits
 * either a PayUnity checkout request or a Saferpay redirect. The fragment launches the matching
 * activity and passes its result back for verification. Errors from the view model or from a
 * failed flow appear as dialogs. A completion event closes the host activity with RESULT_OK, and
 * all observers are attached per view lifecycle in onViewCreated.
 */
package at.upstream.salsa.features.payment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import at.upstream.salsa.compose.components.features.payment.AddNewCreditCardScreen
import at.upstream.salsa.models.payment.PaymentOptionMode
import at.upstream.salsa.resources.R
import at.upstream.salsa.util.observe
import app.payment.compose.CardDetailsListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import theme.AppTheme

@AndroidEntryPoint(Fragment::class)
class AddNewCreditCardFragment : Hilt_AddNewCreditCardFragment() {

    private val viewModel: AddNewCreditCardViewModel by viewModels()
    /**
     * Built once on first use, so every recomposition gets the same listener instance; each
     * callback only forwards to the view model.
     */
    private val formCallbacks: CardDetailsListener by lazy { buildFormCallbacks() }

    /**
     * Registered as a property initializer because activity-result launchers must be registered
     * before the fragment is created; its callback runs onPayUnityResult.
     */
    private val payUnityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result -> onPayUnityResult(result) }

    private val saferpayLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result -> onSaferpayResult(result) }

    @Composable
    private fun AddNewCreditCardContent() {
        // Recomposes the screen each time the view model's state changes.
        val uiState by viewModel.observeUiState().collectAsState()
        AppTheme {
            AddNewCreditCardScreen(
                state = uiState,
                listener = formCallbacks,
            )
        }
    }

    private fun finishWithSuccess() {
        // The result is set before finish so that the launching activity receives RESULT_OK.
        requireActivity().apply {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    private fun buildFormCallbacks(): CardDetailsListener = object : CardDetailsListener {
        override fun setCardholderName(cardholderName: String) {
            viewModel.onCardholderNameChanged(cardholderName)
        }

        override fun setCardNumber(cardNumber: String) {
            viewModel.onCardNumberChanged(cardNumber)
        }

        override fun setExpiryDate(expiryDate: String) {
            viewModel.onExpiryDateChanged(expiryDate)
        }

        override fun setCvc(cvc: String) {
            viewModel.onCvcChanged(cvc)
        }

        override fun setSavePaymentMethod(savePaymentMethod: Boolean) {
            viewModel.onSavePaymentMethodChanged(savePaymentMethod)
        }

        override fun onConfirm() {
            viewModel.onSubmit()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        // Ties disposal of the composition to the view lifecycle, so it survives detach and is
        // released only when the fragment view is destroyed.
        setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner),
        )
        setContent { AddNewCreditCardContent() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each observer uses viewLifecycleOwner, so it is dropped with the view and registered
        // again for each new view.
        observePayUnityRequests()
        observeSaferpayRequests()
        observeErrorMessages()
        observeFinishEvents()
    }

    fun observePayUnityRequests() {
        // Each emitted checkout id opens PayUnity in register mode, and the outcome arrives in
        // onPayUnityResult.
        viewModel.observeCheckoutIds().observe(viewLifecycleOwner) { (checkoutId, subject) ->
            val intent = PayUnityActivity.createIntent(
                context = requireContext(),
                checkoutId = checkoutId,
                subject = subject,
                mode = PaymentOptionMode.REGISTER,
            )
            payUnityLauncher.launch(intent)
        }
    }

    fun observeSaferpayRequests() {
        // The second value of each redirect is passed as the payment id, alongside the URL.
        viewModel.observeRedirects().observe(viewLifecycleOwner) { (paymentUrl, subject) ->
            val intent = SaferpayBrowserActivity.createPaymentIntent(
                context = requireContext(),
                paymentId = subject,
                url = paymentUrl,
            )
            saferpayLauncher.launch(intent)
        }
    }

    private fun observeErrorMessages() {
        viewModel.observeErrorMessages().observe(viewLifecycleOwner) { message ->
            showErrorMessage(message)
        }
    }

    private fun observeFinishEvents() {
        viewModel.observeCompletion().observe(viewLifecycleOwner) {
            finishWithSuccess()
        }
    }

    /**
     * Any result code other than OK, including a user cancel, clears loading and shows the generic
     * registration failure. On OK, verification runs with no id.
     */
    private fun onPayUnityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            viewModel.verifyPaymentMethod()
        } else {
            viewModel.clearLoading()
            showErrorMessage(getString(R.string.payment_method_registration_failed))
        }
    }

    private fun onSaferpayResult(result: ActivityResult) {
        // Unlike the PayUnity path, a successful Saferpay result carries a payment_id extra that
        // verification needs.
        if (result.resultCode == Activity.RESULT_OK) {
            val paymentId = result.data!!.getStringExtra("payment_id")!!
            viewModel.verifyPaymentMethod(paymentId)
        } else {
            viewModel.clearLoading()
            showErrorMessage(getString(R.string.payment_method_registration_failed))
        }
    }

    /**
     * The dialog has only an OK button with no click action, so pressing it just dismisses the
     * dialog.
     */
    private fun showErrorMessage(message: String) {
        MaterialAlertDialogBuilder(requireContext())
            .setMessage(message)
            .setPositiveButton(getString(R.string.ok), null)
            .show()
    }
}
