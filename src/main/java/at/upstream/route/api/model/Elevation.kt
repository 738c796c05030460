/*
 * Holds one elevation value, inMeters, which defaults to 0.0 when omitted.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Elevation(val inMeters: Double = 0.0)
