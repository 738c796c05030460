package at.upstream.salsa.repositories

import app.db.dao.CartProduct
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

/**
 * Lets each cart product be resolved through the repository's offer flow. Errors from that flow
 * pass on unchanged.
 */
class OrderProductWrapperLoader(
    private val repository: SalsaTicketRepository,
) : Function<CartProduct, ObservableSource<out CartProduct>> {
    override fun apply(it: CartProduct): ObservableSource<out CartProduct> = toLoadedResult(it)

    /**
     * Resolve the loaded product result by delegating to the repository offer flow.
     *
     * @param it The local cart product entry.
     * @return A stream with the resolved product.
     */
    fun toLoadedResult(it: CartProduct) = repository.resolveProductOffer(it)
}
