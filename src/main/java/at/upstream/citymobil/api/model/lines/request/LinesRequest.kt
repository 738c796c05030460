/*
 * A geofence string plus a disruption flag defaulting to true, serialized by a generated Moshi
 * adapter.
 */
package at.upstream.citymobil.api.model.lines.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LinesRequest(
        val geofence: String,
        val disruption: Boolean = true
)
