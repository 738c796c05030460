package evnobex

import org.threeten.bp.OffsetDateTime

/**
 * The contract of an annual ticket: its number, validity, SEPA mandate, area and price.
 */
data class EvnoBexDetails(
    val contractNumber: String,
    val validFrom: OffsetDateTime,
    val validTo: OffsetDateTime,
    val sepaMandateId: String?,
    val validityArea: String,
    val price: EvnoBexPrice
)
