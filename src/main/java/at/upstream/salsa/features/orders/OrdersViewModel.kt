/*
 * Serves the orders screen by passing requests to the ticket repository and keeping the date
 * window of the last request. Both fetchOrdersPage and refreshOrders fill missing bounds with six
 * months back up to one day ahead, in the Vienna zone, and store them in fromDate and toDate.
 * refreshOrders starts over with page reset and no cursor. fetchOrdersPage goes on from the paging
 * cursor in the repository's current orders state.
 */
package at.upstream.salsa.features.orders

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import androidx.lifecycle.ViewModel
import at.upstream.salsa.api.services.entities.order.ApiOrder
import at.upstream.salsa.api.services.entities.order.ApiOrdersResponse
import at.upstream.salsa.models.common.Resource
import at.upstream.salsa.repositories.SalsaTicketRepository
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.core.Single
import org.threeten.bp.LocalDateTime
import org.threeten.bp.OffsetDateTime
import app.format.toViennaZone
import app.format.toViennaOffsetDateTime

@HiltViewModel
class OrdersViewModel @Inject constructor(
    private val ticketRepository: SalsaTicketRepository
) : ViewModel() {
    /**
     * Set to zero by refreshOrders; no other shown code changes it.
     */
    var page: Int = 0
    var fromDate: OffsetDateTime = OffsetDateTime.now().toViennaZone()
        private set
    private var toDate: OffsetDateTime? = null
    /**
     * A fixed calendar date, converted to a Vienna offset when the view model is created.
     */
    val minDate: OffsetDateTime = LocalDateTime.of(2022, 8, 17, 0, 0, 0).toViennaOffsetDateTime()

    val ordersFlow: BehaviorSubject<Resource<ApiOrdersResponse>>
        get() {
            // Evaluated on each access, so it returns the repository's current subject.
            return ticketRepository.getOrdersState()
        }
    fun fetchOrdersPage(from: OffsetDateTime? = null, to: OffsetDateTime?=null): Single<ApiOrdersResponse> {
        fromDate = from
            ?: OffsetDateTime.now().toViennaZone().minusMonths(6)
        toDate = to
            ?: OffsetDateTime.now().toViennaZone().plusDays(1)
        // Takes the after cursor of the latest emitted response. It is null if the subject holds
        // no value or the response has no paging cursor, and then no cursor is passed.
        val return_from = ordersFlow.value?.value?.paging?.cursors?.after
        return ticketRepository.loadOrders(from = fromDate, to = toDate, after = return_from)
    }

    fun getOrder(orderId: String): Single<ApiOrder> {
        return ticketRepository.loadOrder(orderId)
    }

    fun refreshOrders(from: OffsetDateTime? = null, to: OffsetDateTime?=null): Single<ApiOrdersResponse> {
        page = 0
        fromDate = from
            ?: OffsetDateTime.now().toViennaZone().minusMonths(6)
        toDate = to
            ?: OffsetDateTime.now().toViennaZone().plusDays(1)
        return ticketRepository.loadOrdersPage(from = fromDate, to = toDate)
    }
}
