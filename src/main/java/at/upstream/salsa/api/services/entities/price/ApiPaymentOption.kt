package at.upstream.salsa.api.services.entities.price

import com.squareup.moshi.JsonClass

/**
 * A saved payment option of the user (a registered card or account).
 */
@JsonClass(generateAdapter = true)
data class ApiPaymentOption(
    val id: String,
    val registrationId: String? = null,
    val paymentBrand: PaymentBrand,
    val last4Digits: String? = null,
    val username: String? = null,
    val expMonth: Int? = null,
    val expYear: Int? = null
) {
    enum class PaymentBrand {
        VISA,
        MASTER,
        DINERS,
        AMEX,
        EPS,
        PAYPAL,
        SEPA_DEBIT,
        UNSUPPORTED
    }
}
