/*
 * Holds a subscription's contract details read from JSON. Only sepaMandateId may be absent, and it
 * then defaults to null.
 */
package at.upstream.salsa.api.services.entities.subscription

import com.squareup.moshi.JsonClass

import org.threeten.bp.OffsetDateTime

@JsonClass(generateAdapter = true)
data class ApiEvnoBexDetails(
    val contractNumber: String,
    val validFrom: OffsetDateTime,
    val validTo: OffsetDateTime,
    val sepaMandateId: String? = null,
    val validityArea: String,
    val price: ApiEvnoBexPrice,
)
