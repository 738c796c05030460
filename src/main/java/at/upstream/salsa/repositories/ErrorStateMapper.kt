/*
 * Turns an error into a value: it clears the cart product's offer, inserts that copy through the
 * cart product DAO, and returns it.
 */
package at.upstream.salsa.repositories

import app.db.dao.CartProduct
import io.reactivex.rxjava3.functions.Function
internal class ErrorStateMapper(
        private val cartProduct: CartProduct,
        private val repository: SalsaTicketRepository
) : Function<Throwable, CartProduct> {

    override fun apply(t: Throwable) = cartProduct
            .copy(offer = null)
            .also(repository.database.cartProductDao()::insert)
}
