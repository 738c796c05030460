/*
 * Request body made of three numeric identifiers, written with
 * BuyWithNewPaymentOptionRequestJsonAdapter.
 */
package at.upstream.citymobil.api.model.buywithnewpaymentoption

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BuyWithNewPaymentOptionRequest(
    val tenantUserId: Long,
    val cardTypeId: Long,
    val ticketId: Long
)
