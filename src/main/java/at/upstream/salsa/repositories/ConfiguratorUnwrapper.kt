package at.upstream.salsa.repositories

import at.upstream.salsa.api.services.entities.configurator.ApiConfigurator
import at.upstream.salsa.models.common.Resource
import io.reactivex.rxjava3.functions.Function
/**
 * Precondition: any resource with a null value must be an ErrorResource, or the cast itself
 * throws.
 */
internal object ConfiguratorUnwrapper : Function<Resource<ApiConfigurator>, ApiConfigurator> {
    // A resource without a value is treated as an error resource and its error is thrown.
    override fun apply(t: Resource<ApiConfigurator>) = t.value
            ?: throw (t as Resource.ErrorResource).error
}
