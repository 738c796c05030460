/*
 * RxJava combiner that pairs the order products with the configurator resource, unchanged, so a
 * two-source operator such as combineLatest or zip can emit both together.
 */
package at.upstream.salsa.features.configurator

import at.upstream.salsa.api.services.entities.configurator.ApiConfigurator
import at.upstream.salsa.api.services.entities.order.ApiOrderProduct
import at.upstream.salsa.models.common.Resource
import io.reactivex.rxjava3.functions.BiFunction

object OrdersConfiguratorCombiner : BiFunction<List<ApiOrderProduct>, Resource<ApiConfigurator>, Pair<List<ApiOrderProduct>, Resource<ApiConfigurator>>> {

    override fun apply(
        ordersWithOffer: List<ApiOrderProduct>,
        configuratorResource: Resource<ApiConfigurator>
    ): Pair<List<ApiOrderProduct>, Resource<ApiConfigurator>> {
        // No filtering or merging happens here; the pair's first element holds the orders and its
        // second the resource.
        return ordersWithOffer to configuratorResource
    }
}
