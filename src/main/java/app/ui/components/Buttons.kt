/*
 * Offers a public TextButton that defaults to enabled and to UpstreamButtonSettings text-button
 * colors. It then hands every argument to a private helper, which draws the Material 3 TextButton
 * with a single-line label.
 */
package app.ui.components

import androidx.compose.material3.ButtonColors
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import at.upstream.core.ui.components.UpstreamButtonSettings

@Composable
private fun DefaultTextButton(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean,
    colors: ButtonColors,
    onClick: () -> Unit
) {
    // Passes the caller's modifier, enabled state and colors straight through to the Material 3
    // TextButton.
    TextButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        colors = colors
    ) {
        // A label that does not fit is cut to one line and ends in an ellipsis.
        Text(
            text = text,
            style = MaterialTheme.typography.labelLarge,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

@Composable
fun TextButton(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    colors: ButtonColors = UpstreamButtonSettings.textButtonColors(),
    onClick: () -> Unit
) = DefaultTextButton(
    modifier = modifier,
    text = text,
    colors = colors,
    enabled = enabled,
    onClick = onClick
)
