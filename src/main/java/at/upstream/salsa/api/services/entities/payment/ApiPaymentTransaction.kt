/*
 * Wraps the nullable status string of a payment transaction, with equals, hashCode and toString
 * written by hand over that one field.
 */
package at.upstream.salsa.api.services.entities.payment

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ApiPaymentTransaction(
    val status: String?
){
    companion object;

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApiPaymentTransaction) return false

        if (status != other.status) return false

        return true
    }

    override fun hashCode(): Int {
        // A null status hashes to 0.
        return status?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "ApiPaymentTransaction(status=$status)"
    }
}
