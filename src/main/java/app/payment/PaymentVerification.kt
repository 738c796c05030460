/*
 * Holds the result of checking a payment: its IDs, a raw and a typed status, the chosen option and
 * the next action. Every field may be null.
 */
package app.payment

import app.checkout.ActionAfterOrder
import at.upstream.salsa.models.payment.PaymentStatus

data class PaymentVerification(
    val paymentId: String?,
    val orderId: String?,
    val status: String?,
    val paymentOption: PaymentOption?,
    val paymentStatus: PaymentStatus?,
    val nextAction: ActionAfterOrder?
)
