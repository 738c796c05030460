/*
 * Renders one Epoxy row per order product, with each row id built from its position and a divider
 * under every row but the last. buildTicketOrderModel only asks Epoxy to rebuild.
 */
package at.upstream.salsa.features.ordersummary.epoxy

import at.upstream.salsa.api.services.entities.order.ApiOrderProduct
import com.airbnb.epoxy.EpoxyController
import app.ordersummary.OrderSummaryModel

class OrderSummaryController(
    private val cartItems: List<ApiOrderProduct>,
) : EpoxyController() {

    override fun buildModels() {
        cartItems.forEachIndexed { i, orderProduct ->
            OrderSummaryModel()
                .id("orderProduct_$i")
                .setOrderProduct(orderProduct)
                .setDividerVisible(i < cartItems.lastIndex)
                .addTo(this)
        }
    }

    fun buildTicketOrderModel() {
        requestModelBuild()
    }
}
