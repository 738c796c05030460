/*
 * Hosts a Compose payment-method picker inside a fragment and turns view-model events into
 * navigation or an activity result. The screen is drawn from the view model's uiState, and user
 * taps flow back to the view model through a listener. onViewCreated subscribes to four streams on
 * the view lifecycle. A picked brand opens a card-entry route, a logged-out state or a dismissed
 * error closes the activity as cancelled, and a chosen option closes it with RESULT_OK and the
 * choice attached.
 */
package at.upstream.salsa.features.payment

import androidx.fragment.app.Fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.optionals.orNull
import app.payment.compose.PaymentOptionListener
import app.payment.compose.SelectPaymentMethodScreen
import theme.AppTheme
import at.upstream.salsa.models.payment.PaymentBrand
import at.upstream.salsa.models.payment.PaymentOptionMode
import at.upstream.salsa.resources.R
import at.upstream.salsa.util.navigateToDirections
import at.upstream.salsa.util.observe
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class SelectPaymentMethodFragment : Hilt_SelectPaymentMethodFragment() {

    private val viewModel: SelectPaymentMethodViewModel by viewModels()

    /**
     * Built on first access and then kept, so every recomposition of the screen receives the same
     * listener instance.
     */
    private val paymentOptionListener: PaymentOptionListener by lazy {
        createPaymentOptionListener()
    }

    /**
     * Both callbacks pass their argument to the view model unchanged; the view model decides what
     * happens next, and this fragment reacts through the observers below.
     */
    private fun createPaymentOptionListener(): PaymentOptionListener {
        return object : PaymentOptionListener {
            override fun onBrandSelected(paymentBrand: PaymentBrand) {
                viewModel.onPaymentBrandSelected(paymentBrand)
            }

            override fun onPaymentOptionSelected(paymentOptionId: String) {
                viewModel.selectPaymentOption(paymentOptionId)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // The composition is tied to the fragment's view lifecycle rather than the fragment
            // itself, so it is disposed when the view is destroyed even while the fragment
            // instance survives, for example on the back stack.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )
        }.apply {
            setContent {
                AppTheme {
                    SelectPaymentMethodsContent()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // viewLifecycleOwner exists only once a view has been created, so the observers are
        // registered here; each new view registers a fresh set, and the old set ends with the old
        // view's lifecycle.
        observeBrandSelection()
        observeLoggedInState()
        observePaymentMethodSelection()
        observeErrors()
    }

    private fun observeErrors() {
        // Each emitted message opens its own dialog, and its only button cancels the whole
        // activity, so any error ends the selection flow.
        viewModel.errorMessages.observe(viewLifecycleOwner) { message ->
            MaterialAlertDialogBuilder(requireContext())
                .setMessage(message)
                .setPositiveButton(R.string.ok) { _, _ ->
                    // Close the activity without a result
                    with(requireActivity()) {
                        setResult(Activity.RESULT_CANCELED)
                        finish()
                    }
                }
                .show()
        }
    }

    private fun observeBrandSelection() {
        // The flag (no saved option yet) decides between the first-card and new-card routes. Both
        // open in PAY mode.
        viewModel.brandSelection.observe(viewLifecycleOwner) { (brand, isFirstCard) ->
            findNavController().navigateToDirections(
                if (isFirstCard) {
                    SelectPaymentMethodFragmentDirections.toAddFirstCreditCard(
                        paymentBrand = brand,
                        paymentOptionMode = PaymentOptionMode.PAY
                    )
                } else {
                    SelectPaymentMethodFragmentDirections.toAddNewCreditCard(
                        paymentBrand = brand,
                        paymentOptionMode = PaymentOptionMode.PAY
                    )
                }
            )
        }
    }

    private fun observeLoggedInState() {
        viewModel.loggedInState.observe(viewLifecycleOwner) { state ->
            if (state.isPresent && !state.get()) {
                requireActivity().apply {
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }
            }
        }
    }

    private fun observePaymentMethodSelection() {
        viewModel.paymentMethodSelection.observe(viewLifecycleOwner) { choice ->
            requireActivity().apply {
                val result = Intent().apply {
                    // orNull yields null when no option is present, so the caller can get
                    // RESULT_OK with a null "PaymentMethod" extra; the cast selects the Parcelable
                    // overload of putExtra.
                    putExtra("PaymentMethod", choice.orNull() as Parcelable?)
                }
                setResult(Activity.RESULT_OK, result)
                finish()
            }
        }
    }

    @Composable
    private fun SelectPaymentMethodsContent() {
        // collectAsState recomposes this content every time uiState emits a new value.
        val uiState by viewModel.uiState.collectAsState()

        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background
        ) {
            SelectPaymentMethodScreen(
                screenState = uiState,
                listener = paymentOptionListener
            )
        }
    }
}
