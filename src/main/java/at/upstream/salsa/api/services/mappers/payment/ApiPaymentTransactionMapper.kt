/*
 * Turns a payment transaction's raw status string into a PaymentStatus. Matching is exact and
 * case-sensitive.
 */
package at.upstream.salsa.api.services.mappers.payment

import at.upstream.salsa.api.services.entities.payment.ApiPaymentTransaction
import at.upstream.salsa.models.payment.PaymentStatus

object ApiPaymentTransactionMapper {
    fun ApiPaymentTransaction.mapPaymentStatus() = when(this.status) {
        "FINISHED" -> PaymentStatus.STATUS_FINISHED
        "PAYMENT_TRANSACTION_OK" -> PaymentStatus.STATUS_OK
        "TRANSACTION_PAYMENT_PENDING" -> PaymentStatus.STATUS_PAYMENT_PENDING
        "PAYMENT_TRANSACTION_NOK" -> PaymentStatus.STATUS_FAILED
        else -> throw IllegalArgumentException("Unknown payment status: $this")
    }
}
