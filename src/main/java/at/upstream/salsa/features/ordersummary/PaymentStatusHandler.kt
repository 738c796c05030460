/*
 * Routes a payment verification into the order summary fragment. A status other than FINISHED, or
 * a POLL_ORDER_STATUS action without an order id, takes the failure path: with showReasonOnly the
 * fragment receives a reason text, otherwise it logs a checkout error and shows a payment error. A
 * polling action stores the order id on the view model and starts polling; any other or missing
 * action passes the payment to onPaymentResponse.
 */
package at.upstream.salsa.features.ordersummary

import app.payment.PaymentVerification
import app.checkout.OrderStatusType
import io.reactivex.rxjava3.functions.Consumer

class PaymentStatusHandler(
    private val showReasonOnly: Boolean,
    private val fragment: OrderSummaryFragment,
) : Consumer<PaymentVerification> {
    override fun accept(payment: PaymentVerification) {
        // For example, status PENDING with showReasonOnly set sends the reason text
        // payment.status: PENDING.
        if (payment.status != "FINISHED") {
            if (showReasonOnly) {
                fragment.onPaymentCanceledReason("payment.status: ${payment.status}")
            } else {
                fragment.logCheckoutError(message = "payment.status: ${payment.status}")
                fragment.showPaymentError()
            }
            return
        }
        // A finished payment either asks for order status polling or is handled directly
        when (payment.nextAction?.type) {
            OrderStatusType.POLL_ORDER_STATUS -> {
                val orderId = payment.orderId
                if (orderId == null) {
                    if (showReasonOnly) {
                        fragment.onPaymentCanceledReason("payment.orderId == null")
                    } else {
                        fragment.logCheckoutError(message = "payment.orderId == null")
                        fragment.showPaymentError()
                    }
                    return
                }
                fragment.viewModelOf().updateOrderId(orderId)
                fragment.pollOrderStatusFor()
            }

            else -> fragment.onPaymentResponse(payment)
        }
    }
}
