/*
 * Writes a checkout error report for the selected payment option: one multi-line message with
 * checkout id, payment id, brand name and error text, then the throwable itself when there is one.
 */
package at.upstream.salsa.features.ordersummary

import app.payment.SelectedPaymentOption
import io.reactivex.rxjava3.functions.Consumer
import app.optionals.orNull
import java.util.Optional
import timber.log.Timber

class PaymentErrorLogger(
    private val error: Throwable?,
    private val fragment: OrderSummaryFragment,
    private val fallbackMessage: String?,
) : Consumer<Optional<SelectedPaymentOption>> {
    /**
     * The error's message takes precedence over fallbackMessage. A missing brand or message becomes an empty
     * string.
     */
    override fun accept(selectedPaymentMethod: Optional<SelectedPaymentOption>) {
        // Both ids are read from the fragment's view model at the moment accept runs, not when the
        // logger is built.
        val message = StringBuilder()
            .append("ErrorWithCheckoutId; ")
            .append("\ncheckoutId: ${fragment.viewModelOf().checkoutId}; ")
            .append("\npaymentId: ${fragment.viewModelOf().paymentId}; ")
            .append(
                "\npayment_method: ${selectedPaymentMethod.orNull()?.paymentBrand?.name ?: ""}; ",
            )
            .append(
                "\nmessage: ${error?.message ?: fallbackMessage ?: ""}; ",
            ).toString()
        Timber.c(message)
        // Skipped when only a fallback message was given.
        error?.let { Timber.d(it) }
    }
}
