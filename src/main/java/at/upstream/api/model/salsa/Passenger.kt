/*
 * Holds a passenger record for JSON mapping; the wire name type fills passengerType, and category
 * fills a private string that getCategory maps to a Category constant.
 */
package at.upstream.api.model.salsa

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Passenger(
    val countryOfResidence: String? = null,
    val firstName: String,
    val lastName: String,
    val salutation: String? = null,
    val partner: String? = null,
    val age: Int? = null,
    val birthdate: String? = null,
    val email: String,
    val birthday: String? = null,
    @Json(name = "category")
    private val _category: String? = null,
    @Json(name = "taxGroup")
    val taxGroup: String? = null,
    @Json(name = "type")
    val passengerType: PassengerType? = if (firstName.isNullOrEmpty() && lastName.isNullOrEmpty()) PassengerType.PUBLIC_PASSENGER else PassengerType.CONCRETE_PASSENGER,
    val documentSerial: String? = null,
    val reductionId: String? = null,
    val reductionProductId: String? = null,
    val reductionValidationId: String? = null,
    val seat: String? = null
) {

    companion object {}

    /**
     * When no type is given, passengerType defaults to PUBLIC_PASSENGER if firstName and lastName
     * are both empty (e.g. "" and ""), else to CONCRETE_PASSENGER; that default never picks
     * UNKNOWN.
     */
    enum class PassengerType {
        PUBLIC_PASSENGER,
        CONCRETE_PASSENGER,
        UNKNOWN;
    }

    /**
     * Scans Category values in order for one whose type equals the stored string; a null or
     * unmatched string gives Category.UNKNOWN.
     */
    fun getCategory(): Category {
        return Category.values().firstOrNull { it.type == _category } ?: Category.UNKNOWN
    }

}
