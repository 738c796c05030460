/*
 * Holds a payment result from the API: identifiers, status, the chosen payment option, a
 * transaction and the action after the order, all nullable. Because it is a plain class rather
 * than a data class, value equality, hashing and toString are written by hand over all six
 * properties.
 */
package at.upstream.salsa.api.services.entities.payment

import at.upstream.salsa.api.services.entities.order.ApiActionAfterOrder
import at.upstream.salsa.api.services.entities.price.ApiPaymentOption

import com.squareup.moshi.JsonClass

/**
 * Only paymentTransaction lacks a default, so a constructor call must pass it even when it is
 * null; the adapter's mask tracks the other five.
 */
@JsonClass(generateAdapter = true)
class ApiPaymentResponse(
    val paymentId: String? = null,
    val orderId: String? = null,
    val status: String?=null,
    val paymentOption: ApiPaymentOption?=null,
    val paymentTransaction: ApiPaymentTransaction?,
    val nextAction: ApiActionAfterOrder? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApiPaymentResponse) return false
        if (paymentId != other.paymentId) return false
        if (orderId != other.orderId) return false
        if (status != other.status) return false
        if (paymentOption != other.paymentOption) return false
        if (paymentTransaction != other.paymentTransaction) return false
        if (nextAction != other.nextAction) return false
        return true
    }

    /**
     * Combines the six hashes with multiplier 31, each null counting as 0, so objects equal under
     * equals get equal hashes.
     */
    override fun hashCode(): Int {
        var result = paymentId?.hashCode() ?: 0
        result = 31 * result + (orderId?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (paymentOption?.hashCode() ?: 0)
        result = 31 * result + (paymentTransaction?.hashCode() ?: 0)
        result = 31 * result + (nextAction?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ApiPaymentResponse(paymentId=$paymentId, orderId=$orderId, status=$status, paymentOption=$paymentOption, paymentTransaction=$paymentTransaction, nextAction=$nextAction)"
    }
}
