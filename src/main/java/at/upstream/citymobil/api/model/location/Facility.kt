/*
 * Lists facility kinds, each mapped by @Json to its camel-case JSON name.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.Json

enum class Facility {
    @Json(name = "foldingRamp")
    FoldingRamp,

    @Json(name = "wheelchairAccessible")
    WheelchairAccessible
}
