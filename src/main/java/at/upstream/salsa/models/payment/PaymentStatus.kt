/*
 * Lists four payment statuses as enum constants, each prefixed with STATUS_.
 */
package at.upstream.salsa.models.payment

/**
 * Possible payment statuses.
 */
enum class PaymentStatus {
    STATUS_FINISHED,
    STATUS_OK,
    STATUS_FAILED,
    STATUS_PAYMENT_PENDING
}
