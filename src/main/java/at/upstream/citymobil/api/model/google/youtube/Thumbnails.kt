/*
 * Holds five required, non-null Image values, one for each thumbnail key.
 */
package at.upstream.citymobil.api.model.google.youtube

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Thumbnails(
        val default: Image,
        val medium: Image,
        val high: Image,
        val standard: Image,
        val maxres: Image
)
