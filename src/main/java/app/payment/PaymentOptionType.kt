package app.payment

/**
 * The payment provider that handles a payment option, as mapped from the API's provider.
 */
enum class PaymentOptionType {
    PAY_UNITY,
    SAFER_PAY
}
