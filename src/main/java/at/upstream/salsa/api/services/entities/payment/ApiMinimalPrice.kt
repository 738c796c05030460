/*
 * Holds a price as a whole-number gross amount with its currency, and its Moshi adapter maps both
 * to JSON keys.
 */
package at.upstream.salsa.api.services.entities.payment

import at.upstream.salsa.api.services.entities.price.ApiPrice

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiMinimalPrice(
    @Json(name = "gross")
    val gross: Long,

    @Json(name = "currency")
    val currency: ApiPrice.Currency
)
