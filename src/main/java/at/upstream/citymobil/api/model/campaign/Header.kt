/*
 * Holds a header's name, title, nullable link text and banner images, and asks Moshi for its
 * adapter.
 */
package at.upstream.citymobil.api.model.campaign

import at.upstream.citymobil.api.model.staticcontentservice.ImageResource
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Header(
    val name: String,
    val title: String,
    val linkText: String?,
    val bannerImages: List<ImageResource>
)
