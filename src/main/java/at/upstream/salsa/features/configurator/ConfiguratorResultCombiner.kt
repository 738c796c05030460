/*
 * Joins the four resources of a configurator screen (configurator, order position, user and price
 * options) into one CombinedObservableData value, as the combiner function for an RxJava operator
 * over four sources. Each resource is passed through as it is: nothing is unwrapped or checked for
 * success, so loading and error states reach the fragment unchanged. The class holds no state, so
 * the single shared COMBINER instance can serve every subscription.
 */
package at.upstream.salsa.features.configurator

import at.upstream.salsa.api.services.entities.configurator.ApiConfigurator
import at.upstream.salsa.api.services.entities.offer.pricing.ApiPriceOptions
import at.upstream.salsa.api.services.entities.order.ApiOrderProduct
import at.upstream.salsa.api.services.entities.user.ApiUser
import at.upstream.salsa.models.common.Resource
import io.reactivex.rxjava3.functions.Function4

internal class ConfiguratorResultCombiner :
    Function4<Resource<ApiConfigurator>, Resource<ApiOrderProduct>, Resource<ApiUser>, Resource<List<ApiPriceOptions>>, BaseConfiguratorFragment.CombinedObservableData> {

    override fun apply(
        configuratorResource: Resource<ApiConfigurator>,
        orderPositionResource: Resource<ApiOrderProduct>,
        userResource: Resource<ApiUser>,
        priceOptionsResource: Resource<List<ApiPriceOptions>>
    ): BaseConfiguratorFragment.CombinedObservableData {
        return combine(configuratorResource, orderPositionResource, userResource, priceOptionsResource)
    }

    /**
     * The order position parameter is declared nullable but asserted with !!, so a null value
     * throws NullPointerException instead of being stored.
     */
    private fun combine(
        configuratorResource: Resource<ApiConfigurator>,
        orderPositionResource: Resource<ApiOrderProduct>?,
        userResource: Resource<ApiUser>,
        priceOptionsResource: Resource<List<ApiPriceOptions>>
    ): BaseConfiguratorFragment.CombinedObservableData {
        return BaseConfiguratorFragment.CombinedObservableData(
            configuratorResource,
            orderPositionResource!!,
            userResource,
            priceOptionsResource
        )
    }

    companion object {
        @JvmField
        val COMBINER: Function4<Resource<ApiConfigurator>, Resource<ApiOrderProduct>, Resource<ApiUser>, Resource<List<ApiPriceOptions>>, BaseConfiguratorFragment.CombinedObservableData> =
            ConfiguratorResultCombiner()
    }
}
