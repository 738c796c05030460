/*
 * Holds one extension that returns the same OrderStatus it is called on, spelled out with one
 * branch per constant rather than returning this.
 */
package at.upstream.salsa.api.services.mappers.common

import app.iso.OrderStatus
internal object ApiStatusMapper {
    /**
     * Name-for-name mapping of the order status; the API models and the app share one OrderStatus enum.
     */
    fun OrderStatus.toStatus(): OrderStatus {
        // Because the when has no else branch, a constant added to OrderStatus stops this from
        // compiling until it gets a branch here.
        return when (this) {
            OrderStatus.ACCEPTED -> OrderStatus.ACCEPTED
            OrderStatus.PREPARED -> OrderStatus.PREPARED
            OrderStatus.CREATED -> OrderStatus.CREATED
            OrderStatus.CONFIRMED -> OrderStatus.CONFIRMED
            OrderStatus.REJECTED -> OrderStatus.REJECTED
            OrderStatus.FINISHED -> OrderStatus.FINISHED
            OrderStatus.CANCELLED -> OrderStatus.CANCELLED
            OrderStatus.LOCKED -> OrderStatus.LOCKED
            OrderStatus.FAILED -> OrderStatus.FAILED
            OrderStatus.POST_PROCESSING -> OrderStatus.POST_PROCESSING
        }
    }
}
