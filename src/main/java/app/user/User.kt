/*
 * Aggregates a user's profile, contact, bank, address and consent data in one value.
 */
package app.user

import app.address.Salutation
import org.threeten.bp.LocalDate

/**
 * consents and both addresses are var yet still take part in the generated equals and hashCode, so
 * reassigning them changes the hash of a User already held in a hash-based collection.
 */
data class User(
    val salutation: Salutation,
    val firstName: String?,
    val lastName: String?,
    val email: String?,
    val phone: String?,
    val iban: String?,
    val birthdate: LocalDate?,
    val matriculationNumber: String?,
    val academicTitle: AcademicTitle?,
    var consents: List<Consent>,
    var mainAddress: Address?,
    var evnoBexAddress: Address?,
    val hasBusinessPartnerReference: Boolean?,
    val activeEvents: List<String>
) {
    override fun toString(): String {
        return "User(salutation=$salutation, firstName=$firstName, lastName=$lastName, email=$email, " +
            "phone=$phone, iban=$iban, birthdate=$birthdate, matriculationNumber=$matriculationNumber, " +
            "academicTitle=$academicTitle, consents=$consents, mainAddress=$mainAddress, " +
            "evnoBexAddress=$evnoBexAddress, " +
            "hasBusinessPartnerReference=$hasBusinessPartnerReference, activeEvents=$activeEvents)"
    }
}
