/*
 * Moshi body that wraps one traffic information entry.
 */
package at.upstream.sellatro.resource.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrafficInformationResponse(
    val trafficInformation: TrafficInformation
)
