/*
 * Request body carrying one required externalId, serialized through a Moshi generated adapter.
 */
package at.upstream.citymobil.api.model.location.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TerminalStopRequest(
    val externalId: String
)
