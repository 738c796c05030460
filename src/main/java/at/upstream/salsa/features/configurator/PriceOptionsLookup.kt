/*
 * Finds the first price options entry in a resource's list whose productId matches the id fixed at
 * construction, returning it as an Optional that is empty when there is no match.
 */
package at.upstream.salsa.features.configurator

import at.upstream.salsa.api.services.entities.offer.pricing.ApiPriceOptions
import at.upstream.salsa.models.common.Resource
import io.reactivex.rxjava3.functions.Function
import java.util.Optional

internal class PriceOptionsLookup(private val productId: String) :
    Function<Resource<List<ApiPriceOptions>>, Optional<ApiPriceOptions>> {
    override fun apply(resource: Resource<List<ApiPriceOptions>>): Optional<ApiPriceOptions> {
        return findPriceOptions(resource)
    }

    private fun findPriceOptions(resource: Resource<List<ApiPriceOptions>>): Optional<ApiPriceOptions> {
        var result: ApiPriceOptions? = null
        // A missing list value counts as empty, which yields an empty Optional instead of an
        // error.
        val list = resource.value ?: emptyList()
        for (element in list) {
            if (element.productId == productId) {
                result = element
                // Stopping at the first hit means later entries with the same product id are
                // ignored.
                break
            }
        }
        return Optional.ofNullable(result)
    }
}
