package at.upstream.salsa.features.tickets.annual.photoedit

import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.runtime.internal.StabilityInferred

/**
 * Current is a decoded remote photo, Pending is a picked image not yet uploaded, and Uploaded is
 * one sent by uploadPhoto.
 */
@StabilityInferred(parameters = 1)
sealed class ImageSelection {
    @StabilityInferred(parameters = 1)
    object None : ImageSelection()
    @StabilityInferred(parameters = 0)
    data class Current(val bitmap: Bitmap) : ImageSelection()
    @StabilityInferred(parameters = 0)
    data class Pending(val uri: Uri) : ImageSelection()
    @StabilityInferred(parameters = 0)
    data class Uploaded(val uri: Uri) : ImageSelection()
}
