/*
 * Assembles a PaymentVerification from an API payment response. Ids and status are copied
 * directly, and the nested option, transaction and next action go to their own mappers.
 */
package at.upstream.salsa.api.services.mappers.payment

import app.payment.PaymentVerification
import at.upstream.salsa.api.services.entities.payment.ApiPaymentResponse
import at.upstream.salsa.api.services.mappers.order.ApiActionAfterOrderMapper

object ApiPaymentResponseMapper {
    fun ApiPaymentResponse.mapPaymentResponse() = PaymentVerification(
        paymentId = paymentId,
        orderId = orderId,
        status = status,
        paymentOption = paymentOption?.let { with(ApiPaymentOptionMapper) { it.mapPaymentOption() } },
        paymentStatus = paymentTransaction?.let { with(ApiPaymentTransactionMapper) { it.mapPaymentStatus() } },
        nextAction = nextAction?.let { with(ApiActionAfterOrderMapper) { it.mapActionAfterOrder() }}
    )
}
