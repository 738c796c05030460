/*
 * Two colour strings, defaulting to white text on a black background.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Style(
    val backgroundColor: String = "#000000",
    val textColor: String = "#FFFFFF"
)
