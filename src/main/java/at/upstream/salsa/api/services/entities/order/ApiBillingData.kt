/*
 * Billing details of an order, read and written by ApiBillingDataJsonAdapter; date and email are
 * required, and address defaults to null when absent.
 */
package at.upstream.salsa.api.services.entities.order

import at.upstream.salsa.api.services.entities.price.ApiPaymentOption
import at.upstream.salsa.api.services.entities.user.ApiAddress
import com.squareup.moshi.JsonClass
import org.threeten.bp.OffsetDateTime

@JsonClass(generateAdapter = true)
data class ApiBillingData(
    val address: ApiAddress? = null,
    val date: OffsetDateTime,
    val email: String,
    val paymentBrand: ApiPaymentOption.PaymentBrand?,
    val last4Digits: String?
)
