package at.upstream.citymobil.api.model.location.detail.request

import at.upstream.citymobil.api.model.location.Realtime

import com.squareup.moshi.JsonClass

/**
 * Both properties are mutable and default to null, so callers can construct empty and fill them
 * later.
 */
@JsonClass(generateAdapter = true)
data class LocationDetailRequest(
    var externalIds: List<String>? = null,
    var realtime: Realtime? = null
)
