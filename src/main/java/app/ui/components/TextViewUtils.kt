package app.ui.components

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The sizes of a line tile (TransportLineTile): its height, its smallest width, its shape and the
 * text style of the line name.
 */
enum class TextViewUtils(val dimensions: Dimensions, val shape: Shape) {
    SMALL(Dimensions(height = 20.dp, minWidth = 28.dp), RoundedCornerShape(2.dp)),
    BIG(Dimensions(height = 28.dp, minWidth = 40.dp), RoundedCornerShape(4.dp));

    class Dimensions(private val height: Dp, private val minWidth: Dp) {
        fun height(): Dp = height

        fun minWidth(): Dp = minWidth
    }

    @Composable
    fun textStyle(): TextStyle = when (this) {
        SMALL -> MaterialTheme.typography.labelMedium
        BIG -> MaterialTheme.typography.titleMedium
    }
}
