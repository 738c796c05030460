/*
 * Immutable snapshot of the payment-methods screen: listed options, optional SEPA details and a
 * loading flag.
 */
package at.upstream.salsa.features.paymentmethods

import app.payment.PaymentOption
import java.util.Optional

data class PaymentOptionsState(
    val paymentOptions: List<PaymentOption>,
    val sepa: Optional<SepaValue>,
    val isLoading: Boolean,
) {
    /** additional things for SEPA payment */
    data class SepaValue(
        val accountOwner: String,
        val hasJobTickets: Boolean,
        val currentIban: String?,
    )

    companion object {
        /**
         * No options, no SEPA data and not loading, a combination that makes the fragment show its
         * empty view.
         */
        fun empty(): PaymentOptionsState {
            return PaymentOptionsState(emptyList(), Optional.empty(), false)
        }
    }
}
