/*
 * Holds one offer from the API, with product id, validity, prices and an optional expiration, and
 * decides whether that offer has expired.
 */
package at.upstream.salsa.api.services.entities.offer

import at.upstream.salsa.api.services.entities.configurator.ApiValidity
import at.upstream.salsa.api.services.entities.price.ApiPrice
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.format.toViennaZone
import org.threeten.bp.OffsetDateTime

@JsonClass(generateAdapter = true)
data class ApiOffer(
    @Json(name = "productId")
    val productId : String? = null,
    @Json(name = "validity")
    val validity: ApiValidity? = null,
    @Json(name = "prices")
    val prices: List<ApiPrice> = emptyList(),
    @Json(name = "expiration")
    val expiration: OffsetDateTime? = null
) {
    /**
     * An offer counts as expired when expiration is before now as adjusted by toViennaZone. An
     * offer with no expiration always counts as expired.
     */
    fun isExpired() =
        expiration?.isBefore(OffsetDateTime.now().toViennaZone()) ?: true
}
