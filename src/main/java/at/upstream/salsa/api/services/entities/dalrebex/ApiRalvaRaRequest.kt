/*
 * Request body holding a ticket number plus an optional birthdate and zip, both defaulting to
 * null.
 */
package at.upstream.salsa.api.services.entities.dalrebex

import com.squareup.moshi.JsonClass
import org.threeten.bp.LocalDate

@JsonClass(generateAdapter = true)
data class ApiRalvaRaRequest(
    val ticketNumber: String,
    val birthdate: LocalDate? = null,
    val zip: String? = null,
)
