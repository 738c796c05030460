/*
 * Holds the data sent to enroll; only birthdate must be given, and every other property is
 * nullable and defaults to null.
 */
package at.upstream.citymobil.api.model.education

import com.squareup.moshi.JsonClass
import org.threeten.bp.LocalDate

@JsonClass(generateAdapter = true)
data class EnrollmentRequest(
    val firstName: String? = null,
    val lastName: String? = null,
    val birthdate: LocalDate,
    val zip: String? = null,
    val matriculationNumber: String? = null,
    val institutionId: String? = null,
    val semesterAfterDay: LocalDate? = null
)
