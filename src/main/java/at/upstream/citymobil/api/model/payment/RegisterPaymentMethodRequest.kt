/*
 * Request body that carries a required tenant user id and card type id.
 */
package at.upstream.citymobil.api.model.payment

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RegisterPaymentMethodRequest(
    val tenantUserId: Long,
    val cardTypeId: Long
)
