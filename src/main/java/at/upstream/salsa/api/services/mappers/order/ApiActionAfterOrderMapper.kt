/*
 * Converts an API action-after-order entity into the checkout ActionAfterOrder, mapping its type
 * and copying the other fields unchanged.
 */
package at.upstream.salsa.api.services.mappers.order

import app.checkout.ActionAfterOrder
import at.upstream.salsa.api.services.entities.order.ApiActionAfterOrder

object ApiActionAfterOrderMapper {
    fun ApiActionAfterOrder.mapActionAfterOrder() = ActionAfterOrder(
        type = with(ApiActionTypeMapper) { this@mapActionAfterOrder.type.mapActionType() },
        checkoutId = this.checkoutId,
        redirectUrl = this.redirectUrl,
        paymentMeansRequired = paymentMeansRequired,
        redirectRequired = redirectRequired
    )
}
