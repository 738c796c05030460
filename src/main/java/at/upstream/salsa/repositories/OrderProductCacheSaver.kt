/*
 * Takes loaded order products, turns each into a CartProduct and inserts the list through the
 * repository's cart-product DAO inside a Completable. Once that insert completes, it asks the
 * repository to refresh the cart. Only a success callback is passed to subscribe, and the returned
 * Disposable is not kept.
 */
package at.upstream.salsa.repositories

import at.upstream.salsa.api.services.entities.order.ApiOrderProduct
import app.db.dao.CartProduct
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

class OrderProductCacheSaver(
    private val repository: SalsaTicketRepository,
) : Consumer<List<ApiOrderProduct>> {
    override fun accept(it: List<ApiOrderProduct>) {
        saveOrderProducts(it)
    }

    /**
     * Persist loaded order products into the local cart cache and refresh cart-backed state.
     *
     * @param listWithOffers The loaded order products.
     */
    fun saveOrderProducts(listWithOffers: List<ApiOrderProduct>) {
        // Makes one CartProduct per order product, in the same order, so an empty input leads to
        // an empty insert.
        val list = listWithOffers.map { CartProduct(it) }

        Completable.q {
            saveProducts(repository, list)
        }
            .subscribeOn(Schedulers.d())
            .subscribe {
                // Runs only after the insert has completed, so the cart refresh sees the newly
                // stored products.
                refreshTickets(repository)
            }
    }

    companion object {
        fun saveProducts(repository: SalsaTicketRepository, products: List<CartProduct>) =
            repository.database
                .cartProductDao()
                .insertAll(products)

        fun refreshTickets(repository: SalsaTicketRepository) = repository.refreshCart()
    }
}
