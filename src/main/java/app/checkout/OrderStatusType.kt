package app.checkout

/**
 * What the app does after an order is placed, as mapped from the API's action type.
 */
enum class OrderStatusType {
    USE_PAYUNITY_SDK,
    POLL_ORDER_STATUS,
    USE_SAFERPAY
}
