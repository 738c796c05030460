/*
 * Receives the matched price and publishes it, together with its payment variant, on the fragment
 * view model's price subject. It then asks the fragment to load prices for the product data.
 */
package at.upstream.salsa.features.configurator.annual

import at.upstream.salsa.api.services.entities.price.ApiPrice
import at.upstream.salsa.features.configurator.ProductData
import at.upstream.salsa.features.configurator.annual.EvnoBexConfiguratorFragment.PaymentVariant
import io.reactivex.rxjava3.functions.Consumer
import app.optionals.orNull
import java.util.Optional

class PriceSubscriber<T>(
    private val fragment: EvnoBexConfiguratorFragment,
    private val variant: PaymentVariant,
    private val productData: ProductData,
) : Consumer<Optional<ApiPrice>> {

    override fun accept(value: Optional<ApiPrice>) = onPriceLoaded(value)

    fun onPriceLoaded(price: Optional<ApiPrice>) {
        // An empty Optional becomes a null price, so subscribers see the variant with no price
        // rather than no emission.
        fragment.viewModel.priceSubject.onNext(variant to price.orNull())
        fragment.loadPrices(productData)
    }
}
