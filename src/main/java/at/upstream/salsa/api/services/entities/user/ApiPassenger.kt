/*
 * Holds a passenger's personal and institute details, and its JSON adapter is generated from the
 * annotation. Equality compares the text fields case-insensitively and treats birthdate leniently.
 * The hash leaves out birthdate and instituteName so that it agrees with that equality. It also
 * offers helpers for a display name and for blank-name checks.
 */
package at.upstream.salsa.api.services.entities.user

import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.util.Objects
import org.threeten.bp.LocalDate

@JsonClass(generateAdapter = true)
data class ApiPassenger(
        var firstname: String? = null,
        var lastname: String? = null,
        var birthdate: LocalDate? = null,
        var zip: String? = null,
        var city: String? = null,
        var matriculationNumber: String? = null,
        var institute: String? = null,
        val instituteName: String? = null
) : Serializable {

    companion object {
        /**
         * This is a single shared instance with every field null.
         */
        @JvmStatic
        val EMPTY = ApiPassenger()
    }

    /**
     * A null birthdate also yields true; only LocalDate.MIN counts as having no birthdate.
     */
    val hasBirthdate: Boolean
        get() = birthdate != LocalDate.MIN

    /**
     * Missing parts become empty strings. For example, firstname " Ann " with a null lastname
     * gives "Ann " and then "Ann".
     */
    fun getFullName() = "${firstname?.trim() ?: ""} ${lastname?.trim() ?: ""}".trim()

    /**
     * This is true only when both names are null, empty or whitespace.
     */
    fun isNameBlank(): Boolean = firstname.isNullOrBlank() && lastname.isNullOrBlank()

    // Case-insensitive; birthdate only counts when both sides have one, instituteName is ignored
    override fun equals(other: Any?): Boolean =
            other is ApiPassenger &&
                    firstname?.lowercase() == other.firstname?.lowercase() &&
                    lastname?.lowercase() == other.lastname?.lowercase() &&
                    (birthdate == null || other.birthdate == null || birthdate == other.birthdate) &&
                    zip?.lowercase() == other.zip?.lowercase() &&
                    city?.lowercase() == other.city?.lowercase() &&
                    matriculationNumber?.lowercase() == other.matriculationNumber?.lowercase() &&
                    institute?.lowercase() == other.institute?.lowercase()

    /**
     * Birthdate and instituteName are left out, so passengers that are equal under the lenient
     * birthdate rule still share a hash.
     */
    override fun hashCode(): Int {
        return Objects.hash(
                firstname?.lowercase(),
                lastname?.lowercase(),
                zip?.lowercase(),
                city?.lowercase(),
                matriculationNumber?.lowercase(),
                institute?.lowercase()
        )
    }
}
