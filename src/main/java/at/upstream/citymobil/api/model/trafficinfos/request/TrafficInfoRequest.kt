/*
 * Holds the fields of a traffic info request as a Moshi-serialized data class; provider must be
 * passed, the category defaults to CATEGORY_DISRUPTION and the lists default to null.
 */
package at.upstream.citymobil.api.model.trafficinfos.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrafficInfoRequest(
    val realtimeDataCategory: String = CATEGORY_DISRUPTION,
    val lines: List<String>? = null,
    val locationIds: List<Long>? = null,
    val provider: String?,
    val refCategoryIds: List<Long>? = null
) {
    companion object {
        const val CATEGORY_DISRUPTION = "disruptionPt"
        const val CATEGORY_INFO = "infoPt"
    }
}
