/*
 * Three required, non-null strings: a file URL, thumbnail URL and title.
 */
package at.upstream.citymobil.api.model.service.transportmaps

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PublicTransportMap(
    val fileUrl: String,
    val thumbnailUrl: String,
    val title: String
)
