/*
 * Holds one external ticket group read from JSON. All five string fields, including image and url,
 * are required and non-null.
 */
package at.upstream.salsa.api.services.entities.offer

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiExternalTicketGroup(
    @Json(name = "anchorId")
    val anchorId: String,
    @Json(name = "image")
    val image: String,
    @Json(name = "name")
    val name: String,
    @Json(name = "shortDescription")
    val shortDescription: String,
    @Json(name = "url")
    val url: String,
)
