/*
 * Converts a prepared payment option from the API into the domain PreparedPaymentOption. It
 * translates the provider with ApiPaymentProviderMapper and copies the id, the registration, the
 * redirect URL and both flags.
 */
package at.upstream.salsa.api.services.mappers.payment

import app.payment.PreparedPaymentOption
import at.upstream.salsa.api.services.entities.payment.ApiPreparedPaymentOption

object ApiPreparedPaymentOptionMapper {
    fun ApiPreparedPaymentOption.mapPreparedPaymentOption() = PreparedPaymentOption(
        id = id,
        registrationId = registrationId,
        paymentProvider = with(ApiPaymentProviderMapper) { paymentProvider.mapPaymentProvider() },
        redirectUrl = redirectUrl,
        redirectRequired = redirectRequired,
        paymentMeansRequired = paymentMeansRequired
    )
}
