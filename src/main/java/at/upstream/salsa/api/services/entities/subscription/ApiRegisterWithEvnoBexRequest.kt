/*
 * Holds an optional birth date, evnoBexNumber string and subsequentMerge flag, each defaulting to
 * null when omitted.
 */
package at.upstream.salsa.api.services.entities.subscription

import com.squareup.moshi.JsonClass
import org.threeten.bp.LocalDate

@JsonClass(generateAdapter = true)
data class ApiRegisterWithEvnoBexRequest(
    val birthdate: LocalDate? = null,
    val evnoBexNumber: String? = null,
    val subsequentMerge: Boolean? = null
)
