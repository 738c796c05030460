/*
 * Pairs an optional type string with optional EdgeProperties, both defaulting to null.
 */
package at.upstream.citymobil.api.model.journey.response

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Edge(
    val type: String? = null,
    val properties: EdgeProperties? = null
): Serializable
