package at.upstream.salsa.repositories

import at.upstream.salsa.api.services.entities.order.ApiOrderProduct
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import timber.log.Timber

/**
 * The emitted count is ignored. The log reports the size of the list given at construction, and
 * the result always comes from getCartFromDb.
 */
class RemoveOrderProductsFlatMap(
    private val products: List<ApiOrderProduct>,
    private val repository: SalsaTicketRepository,
) : Function<Int, ObservableSource<out List<ApiOrderProduct>>> {
    override fun apply(it: Int): ObservableSource<out List<ApiOrderProduct>> = clearAndReload(it)

    /**
     * Log the removal and reload the cart snapshot.
     *
     * @param integer Ignored.
     * @return The refreshed cart snapshot.
     */
    fun clearAndReload(integer: Int) = products.also {
        Timber.Forest.d("Removed ${it.size} orderProducts from DB")
    }.let {
        repository.getCartFromDb()
    }
}
