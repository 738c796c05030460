/*
 * Maps an offer onto a copy of the held order product with its offer replaced. The held product
 * itself is left unchanged.
 */
package at.upstream.salsa.features.configurator.annual

import at.upstream.salsa.api.services.entities.offer.ApiOffer
import at.upstream.salsa.api.services.entities.order.ApiOrderProduct
import io.reactivex.rxjava3.functions.Function

class ProductWithOffer<T, R>(
    private val product: ApiOrderProduct,
) : Function<ApiOffer, ApiOrderProduct> {

    override fun apply(value: ApiOffer): ApiOrderProduct = withOffer(value)

    fun withOffer(offer: ApiOffer): ApiOrderProduct = product.copy(offer = offer)
}
