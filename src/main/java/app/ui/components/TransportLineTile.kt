/*
 * Draws a transport line badge: a box sized and shaped from tileSize that shows either the line
 * name as centered text or a vector icon. The useCustomColors flag picks between the passed color
 * resources and theme colors for both the background and the foreground. When it is true, callers
 * must supply valid color resource ids. When it is false, those ids are never resolved.
 */
package app.ui.components

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@Composable
fun TransportLineTile(
        modifier: Modifier = Modifier,
        name: String,
        @ColorRes backgroundColorRes: Int,
        @ColorRes textColorRes: Int,
        @DrawableRes iconRes: Int = -1,
        useCustomColors: Boolean,
        tileSize: TextViewUtils
) {
    // Height is fixed by tileSize but width only has a minimum, so a long name widens the tile
    // instead of being cut off. Clip comes before background so the fill follows the tile's shape.
    Box(
            modifier = modifier
                    .height(
                            tileSize.dimensions.height()
                    )
                    .widthIn(
                            min = tileSize.dimensions.minWidth()
                    )
                    .clip(tileSize.shape)
                    .background(
                            if (useCustomColors) colorResource(backgroundColorRes)
                            else MaterialTheme.colorScheme.outlineVariant
                    ),
            contentAlignment = Alignment.Center
    ) {
        // -1 means no icon: the name is shown as text instead
        if (iconRes == -1) {
            // Without custom colors the text uses surfaceVariant on the outlineVariant background
            // set above. The 1.dp side padding keeps characters off the clipped edge.
            Text(
                    text = name,
                    modifier = Modifier.padding(horizontal = 1.dp),
                    color = if (useCustomColors) colorResource(textColorRes)
                        else MaterialTheme.colorScheme.surfaceVariant,
                textAlign = TextAlign.Center,
                style = tileSize.textStyle()
            )
        } else {
            // The name doubles as the icon's content description. With custom colors off no tint
            // is applied, so the vector keeps its own colors.
            Image(
                    imageVector = ImageVector.vectorResource(id = iconRes),
                    contentDescription = name,
                    modifier = Modifier.padding(horizontal = 1.dp),
                    colorFilter = if (useCustomColors) ColorFilter.tint(colorResource(textColorRes)) else null
            )
        }
    }
}
