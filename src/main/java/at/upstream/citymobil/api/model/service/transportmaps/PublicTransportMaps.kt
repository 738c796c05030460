/*
 * Wraps the required, non-null list of transport map entries.
 */
package at.upstream.citymobil.api.model.service.transportmaps

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PublicTransportMaps(
    val publicTransportMaps: List<PublicTransportMap>
)
