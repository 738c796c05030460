/*
 * The chosen payment is either a stored option or a new entry. Both expose brand, last four digits
 * and expiry in the same way. The stored case reads these from its PaymentOption, while the new
 * case derives them from its optional card.
 */
package app.payment

import at.upstream.salsa.models.payment.PaymentBrand

sealed class SelectedPaymentOption(
    open val paymentBrand: PaymentBrand
) {
    abstract val last4Digits: String?

    data class TokenizedPaymentMethod(
        val paymentOption: PaymentOption
    ) : SelectedPaymentOption(paymentOption.paymentBrand) {
        // Returns the option's id, not its registrationId field.
        val registrationId: String
            get() = paymentOption.id

        override val last4Digits: String?
            get() = paymentOption.last4Digits

        override val expMonth: Int?
            get() = paymentOption.expMonth

        override val expYear: Int?
            get() = paymentOption.expYear
    }

    data class New(
        override val paymentBrand: PaymentBrand,
        val saveMethod: Boolean,
        val card: Card?
    ) : SelectedPaymentOption(
        paymentBrand
    ) {
        override val expMonth: Int?
            get() = card?.expiryMonth?.toIntOrNull()

        override val expYear: Int?
            get() = card?.expiryYear?.toIntOrNull()

        override val last4Digits: String?
            get() = card?.number?.takeLast(4)
    }

    abstract val expMonth: Int?
    abstract val expYear: Int?
}
