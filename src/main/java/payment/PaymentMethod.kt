package payment

/**
 * How a price is paid (see PaymentPrice.kt).
 */
enum class PaymentMethod {
    CREDIT_CARD,
    SEPA
}
