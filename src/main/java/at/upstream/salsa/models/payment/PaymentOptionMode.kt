package at.upstream.salsa.models.payment

/**
 * Which payment operations should be available.
 */
enum class PaymentOptionMode {
    /**
     * Register payment details.
     */
    REGISTER,

    /**
     * Pay.
     */
    PAY
}
