package theme

import androidx.compose.material3.Typography
import app.theme.AppTypography

/**
 * The app's text styles, as the theme package names them; they are those of [AppTypography].
 */
val appTypography: Typography
    get() = AppTypography.typography
