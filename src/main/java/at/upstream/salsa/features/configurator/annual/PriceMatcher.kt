/*
 * Picks from the loaded price options the price that fits the payment variant and the order's
 * start date. Each variant maps to one payment check on ApiPrice, and the first price of that kind
 * whose validity range contains validFrom wins. Any missing input gives an empty Optional.
 */
package at.upstream.salsa.features.configurator.annual

import at.upstream.salsa.api.services.entities.offer.pricing.ApiPriceOptions
import at.upstream.salsa.api.services.entities.price.ApiPrice
import at.upstream.salsa.features.configurator.ProductData
import at.upstream.salsa.features.configurator.annual.EvnoBexConfiguratorFragment.PaymentVariant
import io.reactivex.rxjava3.functions.Function
import payment.isCreditCard
import payment.isSepaActive
import payment.isSepaPending
import java.util.Optional

class PriceMatcher<T, R>(
    private val variant: PaymentVariant,
    private val productData: ProductData,
) : Function<Optional<ApiPriceOptions>, Optional<ApiPrice>> {

    override fun apply(value: Optional<ApiPriceOptions>): Optional<ApiPrice> =
        findMatchingPrice(value)

    fun findMatchingPrice(priceOptions: Optional<ApiPriceOptions>): Optional<ApiPrice> {
        if (!priceOptions.isPresent) return Optional.empty()

        val prices = priceOptions.get().prices

        // EMPTY returns before the date is read, so no search happens until a variant is chosen.
        val filteredPrices = when (variant) {
            PaymentVariant.ADVANCE_PAYMENT       -> prices.filter(ApiPrice::isCreditCard)
            PaymentVariant.YEARLY_SUBSCRIPTION   -> prices.filter(ApiPrice::isSepaActive)
            PaymentVariant.MONTHLY_SUBSCRIPTION  -> prices.filter(ApiPrice::isSepaPending)
            PaymentVariant.EMPTY                 -> return Optional.empty()
        }

        val date = productData.order.validFrom ?: return Optional.empty()

        // Both bounds are inclusive, so a validFrom equal to validTo still matches. When ranges
        // overlap, the list order decides.
        val matchingPrice = filteredPrices.firstOrNull {
            date >= it.validFrom && date <= it.validTo
        }

        return Optional.ofNullable(matchingPrice)
    }
}
