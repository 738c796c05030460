/*
 * Request body for enrollment verification. institute defaults to an empty string and
 * mainResidenceIsInVienna to null; every other field must be given.
 */
package at.upstream.salsa.api.services.entities.education

import com.squareup.moshi.JsonClass

import org.threeten.bp.LocalDate

@JsonClass(generateAdapter = true)
data class ApiEnrollmentVerificationRequest(
        val firstName: String,
        val lastName: String,
        val birthdate: LocalDate,
        val postCode: String,
        val matriculationNumber: String,
        val institute: String = "",
        val mainResidenceIsInVienna: Boolean? = null
)
