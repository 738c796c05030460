/*
 * Moshi model of the action that follows an order: a required type plus optional checkout,
 * redirect and payment-means details.
 */
package at.upstream.salsa.api.services.entities.order

import app.orders.ActionType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiActionAfterOrder(
    val type: ActionType,
    val checkoutId: String?,
    val redirectUrl: String?,
    val paymentMeansRequired: Boolean?,
    val redirectRequired: Boolean?
)
