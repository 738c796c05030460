/*
 * JSON model holding a required set of Location values.
 */
package at.upstream.sellatro.resource.api.model

import at.upstream.route.api.model.Location
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocationResponse internal constructor(

    internal val locations: Set<Location>
)
