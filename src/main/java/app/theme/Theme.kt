/*
 * Root app theme. It picks a color scheme, colors the host window's status bar from it, and wraps
 * content in MaterialTheme with the app typography. Dynamic wallpaper colors win when requested
 * and supported. Otherwise darkTheme chooses between the fixed schemes.
 */
package app.theme

import android.app.Activity
import android.os.Build
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

@Composable
fun AppTheme(
    darkTheme: Boolean = false,
    dynamicColor: Boolean = false,
    content: @Composable () -> Unit
) {
    val colorScheme = when {
        // Dynamic color schemes need Android 12 (API S), so older devices fall through to the
        // fixed schemes even when dynamicColor is true.
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            val context = LocalContext.current
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }
        darkTheme -> AppColorSchemes.darkScheme
        else -> AppColorSchemes.lightScheme
    }

    val view = LocalView.current
    // Skipped in edit mode, such as Compose previews, where there is no real Activity window to
    // change.
    if (!view.isInEditMode) {
        SideEffect {
            // The view's context may be a wrapper, so one level of baseContext is unwrapped;
            // deeper nesting resolves to null.
            val activity = when (val context = view.context) {
                is Activity -> context
                is android.content.ContextWrapper -> context.baseContext as? Activity
                else -> null
            }
            // Without an Activity the effect returns quietly and leaves the status bar as it is.
            val window = activity?.window ?: return@SideEffect
            window.statusBarColor = colorScheme.primary.toArgb()
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = darkTheme
        }
    }
    MaterialTheme(
        colorScheme = colorScheme,
        typography = AppTypography.typography,
        content = content
    )
}
