/*
 * Holds one external ticket category read from JSON: its id, display name, optional order and the
 * ticket groups listed under anchors.
 */
package at.upstream.salsa.api.services.entities.offer

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiExternalTicketCategory constructor(
    @Json(name = "anchors")
    val anchors: List<ApiExternalTicketGroup>,
    @Json(name = "categoryId")
    val categoryId: String,
    @Json(name = "name")
    val name: String,
    @Json(name = "order")
    val order: Int?,
)
