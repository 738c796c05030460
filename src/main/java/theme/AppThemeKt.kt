/*
 * Wraps content in a Material 3 theme whose colors come from Android color resources. Every call
 * builds both a light and a dark scheme, reading each slot through colorResource. darkTheme then
 * picks one scheme, which goes to MaterialTheme together with appTypography and the shapes scale.
 * Only the color scheme varies between the two modes.
 */
package theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import at.upstream.core.ui.R

/**
 * Nothing here follows the system setting. darkTheme is false by default, so callers that want
 * dark mode must pass it, for example isSystemInDarkTheme().
 */
@Composable
fun AppTheme(
    darkTheme: Boolean = false,
    content: @Composable () -> Unit,
) {
    // All 28 slots named here read light_ resources. Slots not named, such as scrim, keep the
    // defaults of lightColorScheme.
    val lightColorScheme =
        lightColorScheme(
            primary = colorResource(id = R.color.light_primary),
            onPrimary = colorResource(id = R.color.light_on_primary),
            primaryContainer = colorResource(id = R.color.light_primary_container),
            onPrimaryContainer = colorResource(id = R.color.light_on_primary_container),
            inversePrimary = colorResource(id = R.color.light_inverse_primary),
            secondary = colorResource(id = R.color.light_secondary),
            onSecondary = colorResource(id = R.color.light_on_secondary),
            secondaryContainer = colorResource(id = R.color.light_secondary_container),
            onSecondaryContainer = colorResource(id = R.color.light_on_secondary_container),
            tertiary = colorResource(id = R.color.light_tertiary),
            onTertiary = colorResource(id = R.color.light_on_tertiary),
            tertiaryContainer = colorResource(id = R.color.light_tertiary_container),
            onTertiaryContainer = colorResource(id = R.color.light_on_tertiary_container),
            background = colorResource(id = R.color.light_background),
            onBackground = colorResource(id = R.color.light_on_background),
            surface = colorResource(id = R.color.light_surface),
            onSurface = colorResource(id = R.color.light_on_surface),
            surfaceVariant = colorResource(id = R.color.light_surface_variant),
            onSurfaceVariant = colorResource(id = R.color.light_on_surface_variant),
            surfaceTint = colorResource(id = R.color.light_surface_tint),
            inverseSurface = colorResource(id = R.color.light_inverse_surface),
            inverseOnSurface = colorResource(id = R.color.light_inverse_on_surface),
            error = colorResource(id = R.color.light_error),
            onError = colorResource(id = R.color.light_on_error),
            errorContainer = colorResource(id = R.color.light_error_container),
            onErrorContainer = colorResource(id = R.color.light_on_error_container),
            outline = colorResource(id = R.color.light_outline),
            outlineVariant = colorResource(id = R.color.light_outline_variant),
        )

    // Built on every call even when darkTheme is false, so a light screen still resolves all 28
    // dark colors. Slots left out keep the defaults of darkColorScheme.
    val darkColorScheme =
        darkColorScheme(
            primary = colorResource(id = R.color.dark_primary),
            onPrimary = colorResource(id = R.color.dark_on_primary),
            primaryContainer = colorResource(id = R.color.dark_primary_container),
            onPrimaryContainer = colorResource(id = R.color.dark_on_primary_container),
            inversePrimary = colorResource(id = R.color.dark_inverse_primary),
            secondary = colorResource(id = R.color.dark_secondary),
            onSecondary = colorResource(id = R.color.dark_on_secondary),
            secondaryContainer = colorResource(id = R.color.dark_secondary_container),
            onSecondaryContainer = colorResource(id = R.color.dark_on_secondary_container),
            tertiary = colorResource(id = R.color.dark_tertiary),
            onTertiary = colorResource(id = R.color.dark_on_tertiary),
            tertiaryContainer = colorResource(id = R.color.dark_tertiary_container),
            onTertiaryContainer = colorResource(id = R.color.dark_on_tertiary_container),
            background = colorResource(id = R.color.dark_background),
            onBackground = colorResource(id = R.color.dark_on_background),
            surface = colorResource(id = R.color.dark_surface),
            onSurface = colorResource(id = R.color.dark_on_surface),
            surfaceVariant = colorResource(id = R.color.dark_surface_variant),
            onSurfaceVariant = colorResource(id = R.color.dark_on_surface_variant),
            surfaceTint = colorResource(id = R.color.dark_surface_tint),
            inverseSurface = colorResource(id = R.color.dark_inverse_surface),
            inverseOnSurface = colorResource(id = R.color.dark_inverse_on_surface),
            error = colorResource(id = R.color.dark_error),
            onError = colorResource(id = R.color.dark_on_error),
            errorContainer = colorResource(id = R.color.dark_error_container),
            onErrorContainer = colorResource(id = R.color.dark_on_error_container),
            outline = colorResource(id = R.color.dark_outline),
            outlineVariant = colorResource(id = R.color.dark_outline_variant),
        )

    // For example, AppTheme(darkTheme = true) { ... } gets darkColorScheme; any other call,
    // including one that uses the default, gets lightColorScheme.
    val colors =
        when {
            darkTheme -> darkColorScheme
            else -> lightColorScheme
        }
    // Typography and shapes are applied as they are, with no light or dark variant.
    val typography = appTypography

    // MaterialTheme provides these values to content through composition locals. Descendants read
    // them through MaterialTheme.colorScheme, MaterialTheme.typography and MaterialTheme.shapes.
    MaterialTheme(
        colorScheme = colors,
        typography = typography,
        shapes = shapes,
        content = content,
    )
}
