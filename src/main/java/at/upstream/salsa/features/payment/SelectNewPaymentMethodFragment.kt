/*
 * Hosts a Compose screen listing payment brands to add as a new payment option, and drives
 * navigation and closing from the view model. A tap on a brand goes through brandListener to
 * viewModel.selectBrand. The view model's brand event stream then navigates to the credit card
 * form in REGISTER mode. A separate login flow finishes the hosting activity with a cancelled
 * result once the user is known to be logged out.
 */
package at.upstream.salsa.features.payment

import androidx.fragment.app.Fragment

import android.app.Activity
import android.os.Bundle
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
import at.upstream.salsa.models.payment.PaymentBrand
import at.upstream.salsa.models.payment.PaymentOptionMode
import at.upstream.salsa.util.navigateToDirections
import at.upstream.salsa.util.observe
import dagger.hilt.android.AndroidEntryPoint
import app.payment.compose.NewPaymentOptionListener
import app.payment.compose.SelectNewPaymentMethodScreen
import theme.AppTheme
import java.util.Optional

@AndroidEntryPoint(Fragment::class)
class SelectNewPaymentMethodFragment : Hilt_SelectNewPaymentMethodFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle, so the
            // composition is released when that view is destroyed rather than when the fragment
            // is.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                AppTheme {
                    SelectNewPaymentMethodsContent()
                }
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Both observers bind to viewLifecycleOwner, which only exists once the view is created;
        // each new view registers them again.
        observeLoginState()
        observeAddCardNavigation()
    }

    @Composable
    fun SelectNewPaymentMethodsContent() {
        // collectAsState with no initial value needs a StateFlow, so its current value is shown at
        // once and every later emission recomposes the screen.
        val viewState by viewModel.observeUiState().collectAsState()
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background,
        ) {
            SelectNewPaymentMethodScreen(
                screenState = viewState,
                listener = brandListener,
            )
        }
    }

    // Closes the screen with a cancelled result once the user is known to be logged out.
    private fun observeLoginState() {
        viewModel
            .getLoggedInFlow()
            .observe(viewLifecycleOwner) { userLoggedIn: Optional<Boolean> ->
                if (userLoggedIn.isPresent && !userLoggedIn.get()) {
                    requireActivity().let {
                        it.setResult(Activity.RESULT_CANCELED)
                        it.finish()
                    }
                }
            }
    }

    /**
     * Lazy, so a single listener instance is passed to the screen across recompositions.
     */
    private val brandListener: NewPaymentOptionListener by lazy {
        object : NewPaymentOptionListener {
            override fun onNewPaymentOptionClicked(paymentBrand: PaymentBrand) {
                viewModel.selectBrand(paymentBrand)
            }
        }
    }

    /**
     * Navigation follows the view model's brand event rather than the click itself, so every
     * selection passes through selectBrand first.
     */
    private fun observeAddCardNavigation() {
        viewModel
            .observeBrandEvents()
            .observe(viewLifecycleOwner) { paymentBrand ->
                findNavController().navigateToDirections(
                    SelectNewPaymentMethodFragmentDirections.toAddNewCreditCardFragment(
                        paymentBrand = paymentBrand,
                        paymentOptionMode = PaymentOptionMode.REGISTER,
                    ),
                )
            }
    }

    /**
     * The view model is scoped to this fragment and is created on first access, which happens in
     * composition or onViewCreated.
     */
    private val viewModel: SelectNewPaymentMethodViewModel by viewModels()
}
