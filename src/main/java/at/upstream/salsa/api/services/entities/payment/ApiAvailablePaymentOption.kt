/*
 * Describes one payment option by brand, name and enabled flag; its paymentProvider falls back to
 * PAY_UNITY when no value is given.
 */
package at.upstream.salsa.api.services.entities.payment

import at.upstream.salsa.api.services.entities.price.ApiPaymentOption
import com.squareup.moshi.JsonClass
import provider.ApiPaymentProvider

@JsonClass(generateAdapter = true)
class ApiAvailablePaymentOption(
    val paymentBrand: ApiPaymentOption.PaymentBrand,
    val name: String,
    val enabled: Boolean,
    val paymentProvider: ApiPaymentProvider = ApiPaymentProvider.PAY_UNITY
)
