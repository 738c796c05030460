/*
 * App typography that overrides only bodyLarge; every other text style keeps the Material3
 * defaults.
 */
package app.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

object AppTypography {
    val typography = Typography(
        bodyLarge = TextStyle(
            fontWeight = FontWeight.Normal,
            fontFamily = FontFamily.Default,
            fontSize = 14.sp,
            letterSpacing = 0.5.sp,
            lineHeight = 22.sp,
        )
    )
}
