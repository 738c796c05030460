package at.upstream.salsa.api.services.entities.subscription.cancellation

import com.squareup.moshi.JsonClass
import org.threeten.bp.OffsetDateTime

/**
 * Contract termination overview
 *
 * @property charge Charge fee for the termination
 * @property terminationAt Date when subscription end will become active
 */
@JsonClass(generateAdapter = true)
data class ApiGetContractTerminationResponse(val charge: Int, val terminationAt: OffsetDateTime)
