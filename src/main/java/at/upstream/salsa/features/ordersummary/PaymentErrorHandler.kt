package at.upstream.salsa.features.ordersummary

import io.reactivex.rxjava3.functions.Consumer
import retrofit2.HttpException

class PaymentErrorHandler(
    private val showReasonOnly: Boolean,
    private val fragment: OrderSummaryFragment,
) : Consumer<Throwable> {
    /**
     * Like PaymentStatusHandler, this either reports a reason or logs and shows the error.
     */
    override fun accept(error: Throwable) {
        if (showReasonOnly) {
            // The error body of the HTTP response is used as the cancel reason
            val reason = (error as? HttpException)?.response()?.errorBody()?.string()
            // A missing response or error body yields an empty reason.
            fragment.onPaymentCanceledReason(reason ?: "")
        } else {
            fragment.logCheckoutError(error)
            fragment.showPaymentError(error)
        }
    }
}
