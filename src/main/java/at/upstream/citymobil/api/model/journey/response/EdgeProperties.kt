/*
 * Holds one edge's identifier, start and end node UUIDs, modality, distance, duration and path
 * description; every property has a default, so any JSON key may be absent.
 */
package at.upstream.citymobil.api.model.journey.response

import at.upstream.citymobil.api.model.enums.EnumModality
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class EdgeProperties(
    @Json(name = "UUID") val uuid: String? = null,
    val startNodeUUID: String? = null,
    val endNodeUUID: String? = null,
    val type: EnumModality? = null,
    val distance: Long = 0,
    val duration: Long = 0,
    val pathDescription: PathDescription? = null,
) : Serializable
