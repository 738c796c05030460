/*
 * Pairs the currently selected price options with the list held by the price-options resource,
 * after casting RxJava's untyped inputs.
 */
package at.upstream.salsa.features.configurator.annual

import at.upstream.salsa.api.services.entities.offer.pricing.ApiPriceOptions
import at.upstream.salsa.models.common.Resource
import io.reactivex.rxjava3.functions.BiFunction
import java.util.Optional

@Suppress("UNCHECKED_CAST")
object PriceOptionsCombiner : BiFunction<Any, Any, Any> {

    override fun apply(
        t1: Any,
        t2: Any,
    ): Any = combinePriceOptions(
        t1 as Optional<ApiPriceOptions>,
        t2 as Resource<List<ApiPriceOptions>>
    )

    fun combinePriceOptions(
        currentPriceOptions: Optional<ApiPriceOptions>,
        priceOptions: Resource<List<ApiPriceOptions>>,
    ): Pair<Optional<ApiPriceOptions>, List<ApiPriceOptions>> =
        currentPriceOptions to (priceOptions.value ?: emptyList())
}
