/*
 * Attaches a received offer to the held cart product, inserts that copy through the cart product
 * DAO, and returns it; ErrorStateMapper stores the same product with a null offer instead.
 */
package at.upstream.salsa.repositories

import at.upstream.salsa.api.services.entities.offer.ApiOffer
import app.db.dao.CartProduct
import io.reactivex.rxjava3.functions.Function
internal class OfferStateMapper(
        private val cartProduct: CartProduct,
        private val repository: SalsaTicketRepository
) : Function<ApiOffer, CartProduct> {

    override fun apply(t: ApiOffer) = cartProduct
            .copy(offer = t)
            .also(repository.database.cartProductDao()::insert)
}
