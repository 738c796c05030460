/*
 * Optional limits for one travel mode, used as the front and back lists of a journey request;
 * every field is nullable and defaults to null.
 */
package at.upstream.citymobil.api.model.journey.request

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class MultiModalProperties(
    var type: String? = null,
    var minDistance: Int? = null,
    var maxDistance: Int? = null,
    var maxDuration: Int? = null,
    var maxCost: Int? = null,
    var speed: Int? = null
) : Serializable {
    /**
     * Known values for type. The field is a plain String, so other values are not rejected.
     */
    companion object {
        const val TYPE_PARK_AND_RIDE = "parkandride"
        const val TYPE_BIKE = "bike"
        const val TYPE_BIKE_SHARING = "bikesharing"
    }
}
