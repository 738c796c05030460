/*
 * Holds a price as gross, net and optional tax amounts with currency and prefix; net travels under
 * the JSON key netto.
 */
package at.upstream.salsa.api.services.entities.payment

import at.upstream.salsa.api.services.entities.price.ApiPrice
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class ApiConfiguratorPrice(
    val gross: Long,
    @Json(name = "netto")
    val net: Long,
    val tax: Long?,
    val currency: ApiPrice.Currency,
    val pricePrefix: String
) : Serializable
