/*
 * Shows an order's tickets as cards: buildOrderDetailModel stores the order and schedules a
 * rebuild, and its buildModels adds one card per ticket.
 */
package at.upstream.salsa.features.orderdetail.epoxy

import at.upstream.salsa.api.services.entities.order.ApiOrder
import com.airbnb.epoxy.EpoxyController
import models.VoucherCard

class OrderDetailController : EpoxyController() {
    /**
     * Must be set by buildOrderDetailModel before any build runs, or reading it throws.
     */
    private lateinit var order: ApiOrder

    override fun buildModels() {

        for ((index, ticket) in order.tickets.withIndex()) {
            val ticketModel = VoucherCard()
                .id("ticket_${ticket.id}")
                .ticket(ticket)
                // The footer is shown on every ticket except the last one
                .visible(index < order.tickets.lastIndex)
            ticketModel.addTo(this)
        }
    }

    fun buildOrderDetailModel(order: ApiOrder) {
        this.order = order
        requestDelayedModelBuild(100)
    }
}
