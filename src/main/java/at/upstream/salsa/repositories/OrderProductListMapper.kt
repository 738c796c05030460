package at.upstream.salsa.repositories

import at.upstream.salsa.api.services.entities.order.ApiOrderProduct
import app.db.dao.CartProduct
import io.reactivex.rxjava3.functions.Function

/**
 * A synchronous list mapping. An empty list gets no special handling here and goes straight to
 * mapDbProducts.
 */
class OrderProductListMapper(
    private val repository: SalsaTicketRepository,
) : Function<List<CartProduct>, List<ApiOrderProduct>> {
    override fun apply(it: List<CartProduct>): List<ApiOrderProduct> = toOrderProducts(it)

    /**
     * Convert local cart products into API order products.
     *
     * @param it The local cart products.
     * @return The mapped order products.
     */
    fun toOrderProducts(it: List<CartProduct>) = repository.mapDbProducts(it)
}
