/*
 * Picks the image variant whose scale best suits the screen density, trying each supported format
 * in order.
 */
package at.upstream.citymobil.api.model.base

import android.content.Context
import at.upstream.citymobil.api.model.staticcontentservice.ImageResource

/**
 * Get an image that matches best the screen density of the device.
 */
fun List<ImageResource>.getImageForDisplay(context: Context): ImageResource? =
    ImageResource.SUPPORTED_FORMATS.asSequence().mapNotNull { getImageForDisplay(context, it) }
        .firstOrNull()

fun List<ImageResource>.getImageForDisplay(
    context: Context,
    format: ImageResource.Format
): ImageResource? {
    val displayDensity = context.resources.displayMetrics.density
    val sameFormat = this.filter { it.format == format.mimeType }
    val sortedImageResources = sameFormat.sortedBy { it.scale }
    // Returns the smallest scale at or above the density, or else the largest scale. With scales
    // 1, 1.5 and 3, a density of 2.0 gives 3, and so does 4.0. If no image has this format, the
    // result is null.
    return sortedImageResources.firstOrNull { it.scale >= displayDensity }
        ?: sortedImageResources.lastOrNull()
}
