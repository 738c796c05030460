/*
 * Holds one image's link and its pixel width and height.
 */
package at.upstream.citymobil.api.model.google.youtube

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Image(
    val url: String,
    val width: Int,
    val height: Int
)
