/*
 * Picks, from a resource's price options list, the first entry whose productId equals the id given
 * at construction, wrapped in an Optional that is empty when nothing matches.
 */
package at.upstream.salsa.features.configurator

import at.upstream.salsa.api.services.entities.offer.pricing.ApiPriceOptions
import at.upstream.salsa.models.common.Resource
import io.reactivex.rxjava3.functions.Function
import java.util.Optional

internal class PriceOptionsFinder(private val productId: String) :
    Function<Resource<List<ApiPriceOptions>>, Optional<ApiPriceOptions>> {
    override fun apply(resource: Resource<List<ApiPriceOptions>>): Optional<ApiPriceOptions> {
        return findPriceOptions(resource)
    }

    private fun findPriceOptions(resource: Resource<List<ApiPriceOptions>>): Optional<ApiPriceOptions> {
        var result: ApiPriceOptions? = null
        // A resource without a value is treated as an empty list, so the result is an empty
        // Optional.
        val list = resource.value ?: emptyList()
        for (element in list) {
            if (element.productId == productId) {
                result = element
                // Breaking here keeps the first match when several entries share the product id.
                break
            }
        }
        return Optional.ofNullable(result)
    }
}
