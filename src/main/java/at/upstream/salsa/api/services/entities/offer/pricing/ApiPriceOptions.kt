/*
 * Holds one product's price list with an optional validity configurator, and looks up the price
 * that applies at a given moment.
 */
package at.upstream.salsa.api.services.entities.offer.pricing

import at.upstream.salsa.api.services.entities.configurator.ApiValidityConfigurator
import at.upstream.salsa.api.services.entities.price.ApiPrice
import com.squareup.moshi.JsonClass
import org.threeten.bp.OffsetDateTime

@JsonClass(generateAdapter = true)
data class ApiPriceOptions(
    val productId: String? = null,
    val validityConfigurator: ApiValidityConfigurator? = null,
    val prices: List<ApiPrice> = emptyList(),
) {
    /**
     * Both bounds are inclusive, list order decides where periods overlap, and null means no
     * period matches.
     */
    fun findPrice(validity: OffsetDateTime): ApiPrice? {
        // First price whose validity period contains the given time
        return prices
            .firstOrNull { price ->
                validity >= price.validFrom && validity <= price.validTo
            }
    }
}
