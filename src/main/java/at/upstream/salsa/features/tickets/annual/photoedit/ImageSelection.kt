/*
 * Holds the photo choice: nothing, a decoded current bitmap, a picked image waiting to upload, or
 * an uploaded one.
 */
package at.upstream.salsa.features.tickets.annual.photoedit

import android.graphics.Bitmap
import android.net.Uri

sealed class ImageSelection {
    object None : ImageSelection()
    data class Current(val bitmap: Bitmap) : ImageSelection()
    data class Pending(val uri: Uri) : ImageSelection()
    data class Uploaded(val uri: Uri) : ImageSelection()
}
