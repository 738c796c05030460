/*
 * Wraps a nullable transaction status, and its empty companion object can carry extension
 * functions.
 */
package at.upstream.api.model.salsa.payment

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentTransaction(val status: String?) {

    companion object
}
