package app.ui.components

import androidx.compose.runtime.Composable

/**
 * Content that a layout shows when its caller passes none: [Default] shows nothing.
 */
enum class DefaultContent {
    Default;

    fun content(): @Composable () -> Unit = {}
}
