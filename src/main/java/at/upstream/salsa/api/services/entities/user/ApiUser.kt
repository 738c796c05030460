/*
 * Holds a user's profile as exchanged with the API, and every property has a default, so any
 * subset of fields can build an instance. The JsonClass annotation asks Moshi to provide an
 * adapter for it.
 */
package at.upstream.salsa.api.services.entities.user

import at.upstream.salsa.api.moshi.SerializeNull
import com.squareup.moshi.JsonClass
import app.address.Salutation
import org.threeten.bp.LocalDate

@JsonClass(generateAdapter = true)
data class ApiUser(
    val salutation: Salutation = Salutation.OTHER,
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String? = null,
    val phone: String? = null,
    val iban: String? = null,
    val birthdate: LocalDate? = null,
    val matriculationNumber : String? = null,

    @SerializeNull
    val academicTitle: ApiAcademicTitle? = null,

    var consents: List<ApiConsent> = emptyList(),
    var mainAddress: ApiAddress? = null,
    var evnoBexAddress: ApiAddress? = null,

    val hasBusinessPartnerReference: Boolean? = null,

    val activeEvents: List<String> = emptyList()
) {
    /**
     * Joins the names with one space and trims the result, so a missing part leaves no stray
     * space: first name "Ana" with no last name gives "Ana", and two nulls give an empty string.
     */
    val fullName: String
        get() = "${firstName.orEmpty()} ${lastName.orEmpty()}".trim()
}
