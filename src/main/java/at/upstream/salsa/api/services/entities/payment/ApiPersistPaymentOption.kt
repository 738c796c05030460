/*
 * Carries one required flag, persistPaymentOption, with value equality and hashing over that flag
 * written by hand.
 */
package at.upstream.salsa.api.services.entities.payment

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ApiPersistPaymentOption(
    val persistPaymentOption: Boolean
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApiPersistPaymentOption) return false
        return persistPaymentOption == other.persistPaymentOption
    }

    override fun hashCode(): Int {
        // Uses Boolean's hash, so two instances with the same flag hash alike, matching equals.
        return persistPaymentOption.hashCode()
    }

    override fun toString(): String {
        return "ApiPersistPaymentOption(persistPaymentOption=$persistPaymentOption)"
    }
}
