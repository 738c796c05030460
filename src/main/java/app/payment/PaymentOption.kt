package app.payment

import at.upstream.salsa.models.payment.PaymentBrand

/**
 * A stored payment method; SelectedPaymentOption.TokenizedPaymentMethod uses its id as the registration id.
 */
data class PaymentOption(
    val id: String,
    val paymentBrand: PaymentBrand,
    val registrationId: String? = null,
    val last4Digits: String? = null,
    val username: String? = null,
    val expMonth: Int? = null,
    val expYear: Int? = null
)
