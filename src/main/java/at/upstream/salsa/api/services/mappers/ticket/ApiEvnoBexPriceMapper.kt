/*
 * Converts the API price entity to the domain EvnoBexPrice. Monthly and yearly gross amounts are
 * copied as they are, and the currency goes through ApiCurrencyMapper's toCurrency extension.
 */
package at.upstream.salsa.api.services.mappers.ticket

import evnobex.EvnoBexPrice
import at.upstream.salsa.api.services.entities.subscription.ApiEvnoBexPrice
import at.upstream.salsa.api.services.mappers.common.ApiCurrencyMapper

object ApiEvnoBexPriceMapper {

    fun toDomain(price: ApiEvnoBexPrice): EvnoBexPrice =
        EvnoBexPrice(
            grossMonthly = price.grossMonthly,
            grossYearly = price.grossYearly,
            currency = with(ApiCurrencyMapper) { price.currency.toCurrency() },
        )
}
