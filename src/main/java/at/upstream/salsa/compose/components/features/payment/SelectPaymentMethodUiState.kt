/*
 * Holds screen state for choosing a payment method, with a PaymentOptionUiState list, a
 * NewPaymentOptionUiState list and a loading flag.
 */
package at.upstream.salsa.compose.components.features.payment

import app.payment.compose.NewPaymentOptionUiState
import app.payment.compose.PaymentOptionUiState

data class SelectPaymentMethodUiState(
    val options: List<PaymentOptionUiState>,
    val newOptions: List<NewPaymentOptionUiState>,
    val isLoading: Boolean,
) {
    companion object {
        /**
         * Starts with both lists empty and not loading.
         */
        fun empty() = SelectPaymentMethodUiState(
            options = emptyList(),
            newOptions = emptyList(),
            isLoading = false,
        )
    }
}
