/*
 * Tells camera moves apart from zooms; both carry the bounding box they report.
 */
package map

sealed class CameraEvent(open val boundingBox: BoundingBox) {
    data class CameraMoveEvent(override val boundingBox: BoundingBox) : CameraEvent(boundingBox)
    data class CameraZoomEvent(override val boundingBox: BoundingBox) : CameraEvent(boundingBox)
}
