package app.sellatro.repository

import kotlin.math.roundToInt
import map.CameraEvent
import map.FilterOptions

internal object CellChangeComparator {
    /**
     * True means the new value is treated as unchanged. Example: zooms 11.6 and 12.4 both round to
     * 12.
     */
    operator fun invoke(
        old: Pair<CameraEvent, Pair<Set<FilterOptions>, Set<FilterOptions>>>,
        new: Pair<CameraEvent, Pair<Set<FilterOptions>, Set<FilterOptions>>>
    ): Boolean {
        // Anything but a zoom event, or a changed filter selection, counts as a change
        // To verify if the zoom hasn't changed check if the rounded zoom value is the same instead of the actual values
        return if (new.first !is CameraEvent.CameraZoomEvent || old.second != new.second) {
            false
        } else {
            return old.first.boundingBox.googleMapsZoom.roundToInt() == new.first.boundingBox.googleMapsZoom.roundToInt()
        }
    }
}
