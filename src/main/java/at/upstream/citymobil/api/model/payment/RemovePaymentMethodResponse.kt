/*
 * Holds one required string field named x and is marked for a generated Moshi adapter.
 */
package at.upstream.citymobil.api.model.payment

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RemovePaymentMethodResponse(val x: String)
