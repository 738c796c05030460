/*
 * Drops only Resource.StaleResource instances from a configurator resource stream; every other
 * resource subtype passes the filter.
 */
package at.upstream.salsa.repositories

import at.upstream.salsa.api.services.entities.configurator.ApiConfigurator
import at.upstream.salsa.models.common.Resource
import io.reactivex.rxjava3.functions.Predicate
internal object NotErrorPredicate : Predicate<Resource<ApiConfigurator>> {
    override fun test(t: Resource<ApiConfigurator>) = t !is Resource.StaleResource
}
