package at.upstream.citymobil.common

import android.graphics.Color
import android.view.View
import android.view.Window

/**
 * Draws the content behind a transparent status bar. The views that must stay below the bar apply
 * the top system inset themselves.
 */
fun Window.setupTransparentStatusBar() {
    statusBarColor = Color.TRANSPARENT
    @Suppress("DEPRECATION")
    decorView.systemUiVisibility = decorView.systemUiVisibility or
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
}
