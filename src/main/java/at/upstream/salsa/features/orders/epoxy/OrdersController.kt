/*
 * Turns a list of orders into Epoxy models: a title for each billing month, followed by that
 * month's orders, with an optional historical-orders note at the end. Callers pass data to
 * buildOrderModels, which stores it and requests a build. Epoxy then calls buildModels, which
 * reads only the stored fields.
 */
package at.upstream.salsa.features.orders.epoxy

import at.upstream.salsa.api.services.entities.order.ApiOrder
import com.airbnb.epoxy.EpoxyController
import org.threeten.bp.OffsetDateTime
import app.ui.models.TitleModel
import app.format.toViennaZone
import app.orders2.OrderClickListener
import app.orders2.OrdersHistoricalModel
import app.orders2.OrdersListModel

class OrdersController constructor(
    private val orderClickListener: OrderClickListener? = null
) : EpoxyController() {

    private var showHistoricalOrdersInformation = false
    private var minFromDate = OffsetDateTime.now().toViennaZone()
    private var orders: List<ApiOrder> = emptyList()

    override fun buildModels() {
        // groupBy keeps first-seen order, so sections follow the order of the incoming list. Keys
        // are the month of each billing date.
        val ordersByMonth = orders.groupBy { it.billingData.date.month }

        val firstMonth = ordersByMonth.keys.firstOrNull()
        ordersByMonth.entries.forEach {
            it.value.firstOrNull()?.billingData?.date.let { date ->
                TitleModel().id("title_" + it.key).showTopSpacer(firstMonth != it.key)
                    .date(date).addTo(this)
            }
            it.value.forEach { order ->
                OrdersListModel().id("order_" + order.id).setOrder(order)
                    .setClickListener(orderClickListener).addTo(this)
            }
        }
        if (showHistoricalOrdersInformation) {
            OrdersHistoricalModel().id("order_historical_info").addTo(this)
        }
    }

    fun buildOrderModels(
        orders: List<ApiOrder>,
        minFromDate: OffsetDateTime,
        showHistoricalOrdersInformation: Boolean = false
    ) {
        this.minFromDate = minFromDate
        this.orders = orders
        this.showHistoricalOrdersInformation = showHistoricalOrdersInformation
        // The fields are assigned before this call so the rebuild uses the new data.
        requestModelBuild()
    }
}
