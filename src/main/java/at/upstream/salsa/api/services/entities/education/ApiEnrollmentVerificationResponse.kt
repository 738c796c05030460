/*
 * Holds the result of an enrollment verification; generateAdapter = true has Moshi codegen supply
 * its adapter, and the defaults fill in keys missing from the JSON.
 */
package at.upstream.salsa.api.services.entities.education

import com.squareup.moshi.JsonClass
import org.threeten.bp.LocalDate

@JsonClass(generateAdapter = true)
data class ApiEnrollmentVerificationResponse(
  val firstName: String,
  val lastName: String,
  val birthdate: LocalDate,
  val postCode: String,
  val matriculationNumber: String,
  val institute: String = "",
  val semester: String = "",
  val mainResidenceIsInVienna: Boolean = false,
  val isEnrolled: Boolean = false,
  val errorCode: Int? = null,
  val errorMessage: String? = null
)
