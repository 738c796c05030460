/*
 * Describes an image by link, format string and scale, with optional alt text; the nested enum
 * pairs each format with its MIME type and file extension.
 */
package at.upstream.citymobil.api.model.staticcontentservice

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ImageResource(
    val link: String,
    val format: String,
    val scale: Double,
    val alt: String? = null,
) {

    companion object {
        /**
         * Lists JPEG before PNG, the reverse of the enum's declaration order.
         */
        val SUPPORTED_FORMATS: List<Format> = listOf(Format.JPEG, Format.PNG)
    }

    enum class Format(val mimeType: String, val extension: String) {
        PNG("image/png", "png"),
        JPEG("image/jpeg", "jpg")
    }
}
