/*
 * RxJava mapping function that attaches an incoming offer to a fixed order product.
 */
package at.upstream.salsa.features.configurator

import at.upstream.salsa.api.services.entities.offer.ApiOffer
import at.upstream.salsa.api.services.entities.order.ApiOrderProduct
import io.reactivex.rxjava3.functions.Function

class OfferProductMapper(val product: ApiOrderProduct) : Function<ApiOffer, ApiOrderProduct> {

    override fun apply(value: ApiOffer): ApiOrderProduct {
        // The captured product is not modified; each offer yields a new copy with only its offer
        // replaced.
        return product.copy(offer = value)
    }
}
