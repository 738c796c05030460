package at.upstream.salsa.api.services.mappers.common

import status.OrderStatus

internal object ApiStatusMapper {
    /**
     * Name-for-name mapping between two OrderStatus enums that share a simple name; the API one is
     * written fully qualified to tell them apart.
     */
    fun apistatus.OrderStatus.toStatus(): OrderStatus {
        // No else branch, so a new API status fails to compile until it is mapped here.
        return when (this) {
            apistatus.OrderStatus.ACCEPTED -> OrderStatus.ACCEPTED
            apistatus.OrderStatus.PREPARED -> OrderStatus.PREPARED
            apistatus.OrderStatus.CREATED -> OrderStatus.CREATED
            apistatus.OrderStatus.CONFIRMED -> OrderStatus.CONFIRMED
            apistatus.OrderStatus.REJECTED -> OrderStatus.REJECTED
            apistatus.OrderStatus.FINISHED -> OrderStatus.FINISHED
            apistatus.OrderStatus.CANCELLED -> OrderStatus.CANCELLED
            apistatus.OrderStatus.LOCKED -> OrderStatus.LOCKED
            apistatus.OrderStatus.FAILED -> OrderStatus.FAILED
            apistatus.OrderStatus.POST_PROCESSING -> OrderStatus.POST_PROCESSING
        }
    }
}
