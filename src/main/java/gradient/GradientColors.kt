package gradient

import androidx.compose.ui.graphics.Color

/**
 * The colours and motion of the shimmering placeholder shown while an image loads: the gradient
 * runs from [baseColor] to [highlightColor] and back, ends at [brushEndOffset] of the brush width,
 * is tilted by [rotationDegree] and sweeps once every [durationMillis].
 */
data class GradientColors(
    val baseColor: Color,
    val highlightColor: Color,
    val brushEndOffset: Float = 0.5f,
    val rotationDegree: Float = 0f,
    val durationMillis: Int = 1000,
)
