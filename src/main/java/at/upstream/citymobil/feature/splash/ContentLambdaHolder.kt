package at.upstream.citymobil.feature.splash

import androidx.compose.runtime.Composable

/**
 * Shows the update screen with a click handler that does nothing.
 */
object ContentLambdaHolder {
    @Composable
    fun Content() {
        UpdateScreen {}
    }
}
