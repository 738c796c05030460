package app.orders

/**
 * What the app does after placing an order: run the PayUnity SDK, open Saferpay, or poll the
 * order's status.
 */
enum class ActionType {
    USE_PAYUNITY_SDK,
    USE_SAFERPAY,
    POLL_ORDER_STATUS
}
