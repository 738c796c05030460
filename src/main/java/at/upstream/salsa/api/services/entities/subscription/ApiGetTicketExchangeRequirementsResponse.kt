package at.upstream.salsa.api.services.entities.subscription

import com.squareup.moshi.JsonClass

/**
 * What an exchange needs (an IBAN, a proof-of-age document), or why it is not possible.
 */
@JsonClass(generateAdapter = true)
data class ApiGetTicketExchangeRequirementsResponse(
    val iban: Boolean? = null,
    val proofOfAgeDocument: Boolean? = null,
    val error: ErrorType? = null
) {
    enum class ErrorType {
        EXCHANGE_PRODUCT_PROCESS_EXISTING,
        FOREIGN_PAYER_NOT_SUPPORTED,
        JOB_TICKET_NOT_SUPPORTED
    }
}
