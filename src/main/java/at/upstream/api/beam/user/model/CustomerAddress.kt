/*
 * Holds one customer's address for Moshi and turns its parts into display strings. Each formatter
 * builds text in a StringBuilder, adds the optional parts only when the leading part is not blank,
 * and trims the result, so missing pieces leave no stray spaces or commas.
 */
package at.upstream.api.beam.user.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CustomerAddress (
    var id: Long,
    var street: String? = null,
    var detail: String? = null,
    var city: String? = null,
    var zip: String? = null,
    var country: String? = null,
    var country2: FieldOption? = null,
    var addressType: AddressType? = null,
    var addressTypeId: Long? = 1L,
    var customerId: Long? =null,
    var validFrom: String? = null,
){
    /**
     * Country is judged only by country2's id; a null country2 gives a null id, which counts as
     * blank, so the result is false.
     */
    fun isRequiredFieldsFilled(): Boolean{
        return !street.isNullOrBlank() && !detail.isNullOrBlank() && !city.isNullOrBlank() && !zip.isNullOrBlank() && !country2?.id.isNullOrBlank()
    }

    @JsonClass(generateAdapter = true)
    data class FieldOption(
        val id: String = "",
        val name: String = "",
    )

    fun toFullAddressString(): String{
        val outData = StringBuilder().append(street?:"")
        if(outData.isNotBlank()){
            // trim returns a new sequence and leaves the builder unchanged, so the builder is
            // cleared and refilled; street "Main" with a null detail gives "Main " and then
            // "Main".
            val trimmed = outData.append(" ").append(detail?:"").trim().toString()
            outData.setLength(0)
            outData.append(trimmed)
            if(!zip.isNullOrBlank()) {
                outData.append(", ")
                    .append(zip+" ")
            } else if(!city.isNullOrBlank()) {
                outData.append(", ")
            }
        }
        /**
         * With a blank street the zip is dropped and only the city is returned; street "Main", zip
         * "1010" and city "Wien" give "Main, 1010 Wien".
         */
        outData.append(city?:"")
        return outData.trim().toString()
    }

    fun toStreetString(): String{
        val outData = StringBuilder().append(street?:"")
        if(outData.isNotBlank()){
            outData.append(detail?.let { " $it" } ?: "")
        }
        return outData.trim().toString()
    }

    fun toCityString(): String{
        val outData = StringBuilder(zip ?: "")
        if(outData.isNotBlank()) {
            outData.append(city?.let { " $it" } ?: "")
        }
        return outData.trim().toString()
    }
}
