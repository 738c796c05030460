package provider

/**
 * The payment provider that handles a payment option.
 */
enum class ApiPaymentProvider {
    PAY_UNITY,
    SAFER_PAY
}
