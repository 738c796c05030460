/*
 * Adapts RxJava's four-input combining function to a typed combine that pairs the payment variant
 * with the product data. apply casts each Any input to its expected type, so a source of the wrong
 * type fails with a ClassCastException.
 */
package at.upstream.salsa.features.configurator.annual

import at.upstream.salsa.api.services.entities.offer.pricing.ApiPriceOptions
import at.upstream.salsa.features.configurator.ProductData
import at.upstream.salsa.features.configurator.annual.EvnoBexConfiguratorFragment.PaymentVariant
import at.upstream.salsa.models.common.Resource
import io.reactivex.rxjava3.functions.Function4

@Suppress("UNCHECKED_CAST")
object PriceCombiner : Function4<Any, Any, Any, Any, Any> {

    /**
     * Input order matters: payment variant, then product data, then the Unit trigger, then the
     * price-options resource.
     */
    override fun apply(
        t1: Any,
        t2: Any,
        t3: Any,
        t4: Any,
    ): Any = combine(
        t1 as PaymentVariant,
        t2 as ProductData,
        t3 as Unit,
        t4 as Resource<List<ApiPriceOptions>>
    )

    // The last two inputs only trigger a new emission; their values are ignored.
    fun combine(
        paymentVariant: PaymentVariant,
        productData: ProductData,
        trigger: Unit,
        priceOptions: Resource<List<ApiPriceOptions>>,
    ): Pair<PaymentVariant, ProductData> = paymentVariant to productData
}
