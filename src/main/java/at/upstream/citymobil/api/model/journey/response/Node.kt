/*
 * Holds a node's type, geometry and properties for JSON through NodeJsonAdapter; each field is
 * nullable, defaults to null, and the class is Serializable.
 */
package at.upstream.citymobil.api.model.journey.response

import at.upstream.citymobil.api.model.location.Geometry
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class Node(
        val type: String? = null,
        val geometry: Geometry? = null,
        val properties: NodeProperties? = null
) : Serializable
