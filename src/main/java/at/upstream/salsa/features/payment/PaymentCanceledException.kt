package at.upstream.salsa.features.payment

/**
 * A payment that the user or the card-payment SDK canceled; the message tells why (the SDK's or the
 * server's reason). It is stored as the payment resource's error.
 */
class PaymentCanceledException(message: String) : Exception(message)
