/*
 * Carries what should follow an order: status, checkout id, redirect and payment flags.
 */
package app.checkout

data class ActionAfterOrder(
    val type: OrderStatusType,
    val checkoutId: String?,
    val redirectUrl: String?,
    val paymentMeansRequired: Boolean?,
    val redirectRequired: Boolean?
)
