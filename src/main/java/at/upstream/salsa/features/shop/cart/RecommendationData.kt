/*
 * Pairs a fetched configurator with its price options. loadRecommendations collects these, and
 * buildRecommendations matches product ids against them.
 */
package at.upstream.salsa.features.shop.cart

import at.upstream.salsa.api.services.entities.configurator.ApiConfigurator
import at.upstream.salsa.api.services.entities.offer.pricing.ApiPriceOptions

data class RecommendationData(
    val configurator: ApiConfigurator,
    val priceOptionsList: List<ApiPriceOptions>
) {
    /**
     * Computed on every read from the wrapped configurator, so it always equals configurator.id.
     */
    val configuratorId: String
        get() = configurator.id
}
