/*
 * Draws a horizontal dashed line in a fixed color across the full width of a draw scope.
 */
package at.upstream.digitalvoucher

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope

class DashedLineDrawer(
    private val color: Color
) : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {
        // The line runs along the top edge (y = 0) with 10-pixel dashes and 10-pixel gaps, so a
        // 200-pixel-wide scope gets 10 dashes.
        canvas.drawLine(
            color = this.color,
            start = Offset(0f, 0f),
            end = Offset(canvas.size.width, 0f),
            pathEffect = PathEffect.dashPathEffect(
                intervals = floatArrayOf(10f, 10f),
                phase = 0f
            )
        )
    }

}
