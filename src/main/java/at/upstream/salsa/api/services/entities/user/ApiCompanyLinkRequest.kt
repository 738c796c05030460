/*
 * Moshi-serialized request that links the user to a group company by employee number and
 * birthdate.
 */
package at.upstream.salsa.api.services.entities.user

import com.squareup.moshi.JsonClass
import org.threeten.bp.LocalDate

@JsonClass(generateAdapter = true)
data class ApiCompanyLinkRequest(
    val groupCompanyId: String,
    val employeeNumber: String,
    val birthdate: LocalDate
)
