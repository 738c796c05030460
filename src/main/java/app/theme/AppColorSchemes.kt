/*
 * Fixed Material3 light and dark color schemes for the app theme. The light scheme sets primary,
 * secondary and tertiary to one shared value and sets surfaceTint equal to surface and background.
 * Any role not listed keeps the Material3 default. The getters return the same scheme instances on
 * every access.
 */
package app.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color

object AppColorSchemes {
    private val lightColors = lightColorScheme(
        primary = Color(0xFFE3242E),
        onPrimary = Color(0xFFFFFFFF),
        primaryContainer = Color(0xFFDAD7FF),
        secondary = Color(0xFFE3242E),
        secondaryContainer = Color(0xFFFFDAD7),
        tertiary = Color(0xFFE3242E),

        background = Color(0xFFFFFFFF),


        surface = Color(0xFFFFFFFF),
        onSurfaceVariant = Color(0xFF6E7075),
        surfaceTint = Color(0xFFFFFFFF),
        outline = Color(0xFF6E7075)
    )

    /**
     * Only primary, secondary and tertiary are overridden here; every other dark role keeps its
     * default.
     */
    private val darkColors = darkColorScheme(
        primary = Color(0xFFD0BCFF),
        secondary = Color(0xFFCCC2DC),
        tertiary = Color(0xFF7D5260),
    )

    val lightScheme: ColorScheme get() = lightColors
    val darkScheme: ColorScheme get() = darkColors

}
