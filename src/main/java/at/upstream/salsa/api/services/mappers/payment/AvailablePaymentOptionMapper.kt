/*
 * Builds an AvailablePaymentOption from the API entity. Brand and provider go through their own
 * mappers, while name and the enabled flag pass through unchanged.
 */
package at.upstream.salsa.api.services.mappers.payment

import app.payment.AvailablePaymentOption
import at.upstream.salsa.api.services.entities.payment.ApiAvailablePaymentOption

object AvailablePaymentOptionMapper {
    fun ApiAvailablePaymentOption.mapAvailablePaymentOption() = AvailablePaymentOption(
        paymentBrand = with(ApiPaymentBrandMapper) { paymentBrand.toPaymentBrand() },
        name = name,
        enabled = enabled,
        paymentProvider = with(ApiPaymentProviderMapper) { paymentProvider.mapPaymentProvider() }
    )
}
