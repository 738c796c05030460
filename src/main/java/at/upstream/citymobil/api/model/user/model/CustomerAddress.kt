/*
 * Moshi-serialized postal address with a completeness check and three formatters that join its
 * optional parts into one line, leaving out parts that are null.
 */
package at.upstream.citymobil.api.model.user.model

import at.upstream.citymobil.feature.layoutbuilder.FieldOption
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CustomerAddress(
    var id: Long,
    var street: String? = null,
    var detail: String? = null,
    var city: String? = null,
    var zip: String? = null,
    var country: String? = null,
    var country2: FieldOption? = null,
    var addressType: AddressType? = null,
    var addressTypeId: Long? = 1L,
    var customerId: Long? = null,
    var validFrom: String? = null
) {

    /**
     * Country is judged by the id of country2, not by the country string.
     */
    fun isRequiredFieldsFilled(): Boolean =
        !street.isNullOrBlank() &&
                !detail.isNullOrBlank() &&
                !city.isNullOrBlank() &&
                !zip.isNullOrBlank() &&
                !country2?.id.isNullOrBlank()

    fun toCityString(): String {
        val builder = StringBuilder(zip.orEmpty())
        // City is added only after a non-blank zip, so an address with a city but no zip gives "".
        if (builder.isNotBlank()) {
            builder.append(" ${city.orEmpty()}")
        }
        return builder.toString().trim()
    }

    fun toStreetString(): String {
        val builder = StringBuilder(street.orEmpty())
        if (builder.isNotBlank()) {
            builder.append(" ${detail.orEmpty()}")
        }
        return builder.toString().trim()
    }

    fun toFullAddressString(): String {
        val builder = StringBuilder(street.orEmpty())
        if (builder.isNotBlank()) {
            builder.append(" ").append(detail.orEmpty())
            // Removes the trailing space left when detail is null or blank.
            builder.setLength(builder.trimEnd().length)
            // Street "Main 1", detail null, zip "1010", city "Wien" gives "Main 1, 1010 Wien";
            // with zip blank it gives "Main 1, Wien"; with street blank only the city remains.
            if (!zip.isNullOrBlank()) {
                builder.append(", ").append(zip + " ")
            } else if (!city.isNullOrBlank()) {
                builder.append(", ")
            }
        }
        builder.append(city.orEmpty()).trim()
        return builder.toString()
    }
}
