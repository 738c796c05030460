/*
 * Wraps the Material 3 clickable Card in one fixed look: a surface container color, a 4 dp default
 * elevation and a 1 dp border. The caller's modifier, click handler and column-scoped content pass
 * straight through to Card unchanged.
 */
package app.ui.components2

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun CardItem(
        modifier: Modifier,
        onClick: () -> Unit,
        content: @Composable ColumnScope.() -> Unit
) {
    // The border color is onSurface at 12% alpha. It is read from the theme each time this
    // composes, so it follows theme changes.
    val localBorderStroke = BorderStroke(
            1.dp, MaterialTheme.colorScheme.onSurface.copy(alpha = 0.12f)
    )
    Card(
            onClick = onClick,
            modifier = modifier,
            colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.surface
            ),
            elevation = CardDefaults.cardElevation(
                    defaultElevation = 4.dp
            ),
            border = localBorderStroke,
            content = content
    )
}
