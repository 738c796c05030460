/*
 * Empty marker interface, annotated Stable for Compose, that scroll-related holders implement.
 */
package app.scroll

import androidx.compose.runtime.Stable

@Stable
interface ScrollMarker {

}
