/*
 * Lists the payment brands as a fixed set of enum constants, ending with UNSUPPORTED.
 */
package at.upstream.salsa.models.payment

/**
 * Payment brands.
 */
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
