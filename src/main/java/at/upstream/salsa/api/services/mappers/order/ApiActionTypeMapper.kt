/*
 * Maps each order ActionType to the OrderStatusType of the same name. The when has no else, so a
 * new ActionType must be added here before the code compiles.
 */
package at.upstream.salsa.api.services.mappers.order

import app.checkout.OrderStatusType
import app.orders.ActionType

object ApiActionTypeMapper {
    fun ActionType.mapActionType() = when (this) {
        ActionType.USE_PAYUNITY_SDK -> OrderStatusType.USE_PAYUNITY_SDK
        ActionType.POLL_ORDER_STATUS -> OrderStatusType.POLL_ORDER_STATUS
        ActionType.USE_SAFERPAY -> OrderStatusType.USE_SAFERPAY
    }
}
