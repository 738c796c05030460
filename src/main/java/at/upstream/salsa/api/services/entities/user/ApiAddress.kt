/*
 * Models a postal address with recipient name, mapped to JSON by a generated Moshi adapter and
 * sent between Android components as a Parcelable; its getters build display lines from the
 * nullable parts.
 */
package at.upstream.salsa.api.services.entities.user

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize
import app.address.Salutation
import org.threeten.bp.LocalDate

@Parcelize
@JsonClass(generateAdapter = true)
data class ApiAddress constructor(
    val id: String? = null,
    val primary: Boolean = true,
    val category: String? = null,
    val careOf: String? = null,
    val street: String? = null,
    val number: String? = null,
    val additional: String? = null,
    val city: String? = null,
    val zip: String? = null,
    val countryCode: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val salutation: Salutation? = null,
    val externalReference: String? = null,
    val validFrom: LocalDate? = null
) : Parcelable {

    companion object {
        val EMPTY = ApiAddress()
    }
    
    /**
     * Nulls print as empty and additional gets a ", " prefix: "Ring", "5", "2" gives "Ring 5, 2",
     * and with all three null the trim leaves "".
     */
    fun formatStreet() = "${street ?: ""} ${number ?: ""}${additional?.let { ", $it" } ?: ""}".trim()

    val cityCountry: String
        get() {
            // Every non-empty result ends with the country code, and zip shows only together with
            // city: "1010", "Wien", "AT" gives "1010 Wien, AT", while a city without a country
            // code gives "".
            return if (!zip.isNullOrBlank() && !city.isNullOrBlank() && !countryCode.isNullOrBlank()) {
                "$zip $city, $countryCode"
            } else if (!city.isNullOrBlank() && !countryCode.isNullOrBlank()) {
                "$city, $countryCode"
            } else if (!countryCode.isNullOrBlank()){
                countryCode
            } else {
                ""
            }
        }

    val streetLine get() = "$street $number${additional.takeUnless { it.isNullOrEmpty() }?.let { ", $it" }.orEmpty()}"
    val zipAndCity get() = "${zip ?: ""} ${city ?: ""}".trim()
}
