/*
 * Describes a payment option prepared with a provider. The IDs are required, while the redirect
 * and payment-means details may be null.
 */
package app.payment

data class PreparedPaymentOption(
    val id: String,
    val registrationId: String,
    val paymentProvider: PaymentOptionType,
    val redirectUrl: String?,
    val redirectRequired: Boolean?,
    val paymentMeansRequired: Boolean?
)
