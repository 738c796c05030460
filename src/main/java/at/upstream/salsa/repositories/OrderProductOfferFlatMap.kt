package at.upstream.salsa.repositories

import at.upstream.salsa.api.services.entities.order.ApiOrderProduct
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

/**
 * Adds the current offer to each order product. Every other field comes from the product that was
 * passed in.
 */
class OrderProductOfferFlatMap(
    private val repository: SalsaTicketRepository,
) : Function<ApiOrderProduct, ObservableSource<out ApiOrderProduct>> {
    override fun apply(it: ApiOrderProduct): ObservableSource<out ApiOrderProduct> = loadOffer(it)

    /**
     * Load the current offer for the order product.
     *
     * @param orderProduct The order product to enrich.
     * @return A stream with the product and the loaded offer.
     */
    fun loadOffer(orderProduct: ApiOrderProduct) = repository.fetchOfferForOrderProduct(orderProduct).map(
        OrderProductOfferAssigner(
            product = orderProduct,
        ),
    ).t0(orderProduct)
}
