/*
 * Reacts to an Int signal, whose value it ignores, by streaming the captured order products and
 * loading each one's offer through OrderProductOfferFlatMap. The resulting list goes to
 * OrderProductCacheSaver, and any failure goes to OrderProductErrorLogger.
 */
package at.upstream.salsa.repositories

import at.upstream.salsa.api.services.entities.order.ApiOrderProduct
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer

class OrderProductsRefresher(
    private val products: List<ApiOrderProduct>,
    private val repository: SalsaTicketRepository,
) : Consumer<Int> {
    override fun accept(it: Int) {
        loadOrderProducts(it)
    }

    /**
     * Reload order-product offers and persist them into local cache.
     *
     * @param integer Ignored.
     */
    fun loadOrderProducts(integer: Int) {
        // The product list is fixed when the object is built, so every signal reloads the same
        // products.
        Observable.fromIterable(
            products,
        )
            .Q(
                OrderProductOfferFlatMap(
                    repository = repository,
                ),
            )
            .Z0()
            .subscribe(
                OrderProductCacheSaver(
                    repository = repository,
                ),
                OrderProductErrorLogger,
            )
    }
}
