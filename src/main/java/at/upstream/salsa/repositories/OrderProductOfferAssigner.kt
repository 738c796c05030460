package at.upstream.salsa.repositories

import at.upstream.salsa.api.services.entities.offer.ApiOffer
import at.upstream.salsa.api.services.entities.order.ApiOrderProduct
import io.reactivex.rxjava3.functions.Function

/**
 * Returns a copy of the captured product with only the offer replaced. The captured instance
 * itself is left unchanged.
 */
class OrderProductOfferAssigner(
    private val product: ApiOrderProduct,
) : Function<ApiOffer, ApiOrderProduct> {
    override fun apply(it: ApiOffer): ApiOrderProduct = attachOffer(it)

    /**
     * Attach a freshly loaded offer to the current order product.
     *
     * @param it The loaded offer.
     * @return The order product with attached offer.
     */
    fun attachOffer(it: ApiOffer) = product.copy(
        offer = it,
    )
}
