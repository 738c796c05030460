/*
 * Holds the list of new payment options offered for selection, and empty() gives a state with
 * none.
 */
package at.upstream.salsa.compose.components.features.payment

import app.payment.compose.NewPaymentOptionUiState

data class SelectNewPaymentMethodUiState(
    val newOptions: List<NewPaymentOptionUiState>,
) {
    companion object {
        fun empty() = SelectNewPaymentMethodUiState(
            newOptions = emptyList(),
        )
    }
}
