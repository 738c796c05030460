/*
 * Moshi model whose "offers" JSON key carries the price options, empty when absent.
 */
package at.upstream.salsa.api.services.entities.offer.pricing

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiPriceOptionsResponse(
    @Json(name = "offers")
    val priceOptions: List<ApiPriceOptions> = emptyList()
)
