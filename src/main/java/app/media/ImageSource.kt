/*
 * Lists four image origins a caller can choose, including BOTH.
 */
package app.media

enum class ImageSource {
    GALLERY, CAMERA, FRONT_CAMERA, BOTH
}
