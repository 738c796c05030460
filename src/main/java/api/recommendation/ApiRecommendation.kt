/*
 * Holds a recommendation's configurator, price options, product ids and passengers, and turns them
 * into display text: the cheapest gross price across all validities, and a comma-separated list of
 * passenger first names.
 */
package api.recommendation

import at.upstream.salsa.api.services.entities.configurator.ApiConfigurator
import at.upstream.salsa.api.services.entities.offer.pricing.ApiPriceOptions
import at.upstream.salsa.api.services.entities.user.ApiPassenger
import pricing.PriceFormatter
import java.util.Currency

data class ApiRecommendation(
    val configurator: ApiConfigurator?,
    val validities: List<ApiPriceOptions>,
    var productIds: List<String>,
    val passengers: List<ApiPassenger>
) {
    /**
     * Flattens every validity's prices and picks the one with the smallest gross amount; when
     * there are no prices at all, it returns an empty string instead of formatting.
     */
    fun formatLowestPrice(): String {
        val validity =
            validities.flatMap { it.prices }.minByOrNull { it.gross }
        val price = validity?.let {
            PriceFormatter().format(
                amount = it.gross,
                currency = Currency.getInstance(it.currency.code)
            )
        } ?: ""

        return price
    }

    fun joinPassengerNames(): String {
        return passengers.joinToString(", ") { it.firstname.toString() }
    }
}
