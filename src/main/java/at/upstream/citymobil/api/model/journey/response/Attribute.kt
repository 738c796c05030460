/*
 * Holds one name/value string pair. Both fields default to null when absent from the JSON.
 */
package at.upstream.citymobil.api.model.journey.response

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Attribute(
    val name: String? = null,
    val value: String? = null
): Serializable {

    companion object {
        const val EXIT = "ND"
    }
}
