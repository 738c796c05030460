/*
 * Rounded-corner Material 3 shape scale, from 4 dp for extraSmall up to 28 dp for extraLarge, that
 * AppTheme hands to MaterialTheme.
 */
package theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Shapes
import androidx.compose.ui.unit.dp

val shapes: Shapes =
    Shapes(
        extraSmall = RoundedCornerShape(size = 4.dp),
        small = RoundedCornerShape(size = 8.dp),
        medium = RoundedCornerShape(size = 12.dp),
        large = RoundedCornerShape(size = 16.dp),
        extraLarge = RoundedCornerShape(size = 28.dp),
    )
