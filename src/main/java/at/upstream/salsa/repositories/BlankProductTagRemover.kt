/*
 * Rebuilds a configurator whose products keep only non-blank tags; a null tag list becomes an
 * empty list, and all other fields are copied unchanged.
 */
package at.upstream.salsa.repositories

import at.upstream.salsa.api.services.entities.configurator.ApiConfigurator
import io.reactivex.rxjava3.functions.Function
internal object BlankProductTagRemover : Function<ApiConfigurator, ApiConfigurator> {
    override fun apply(t: ApiConfigurator): ApiConfigurator {
        val products = t.products.map { it.copy(tags = it.tags.orEmpty().filterNot { it.isBlank() }) }
        return t.copy(products = products)
    }
}
