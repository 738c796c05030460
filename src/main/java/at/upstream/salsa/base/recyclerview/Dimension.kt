/*
 * A length that converts to whole pixels for a context. Zero is always 0, and Dp2 multiplies by
 * display density and rounds, so 16 dp at density 2.5 gives 40 px.
 */
package at.upstream.salsa.base.recyclerview

import android.content.Context
import kotlin.math.roundToInt

sealed class Dimension {

    object Zero : Dimension() {

        override fun toPx(context: Context): Int = 0
    }

    class Dp2(val dp: Float) : Dimension() {

        override fun toPx(context: Context): Int =
            (dp * context.resources.displayMetrics.density).roundToInt()
    }

    abstract fun toPx(context: Context): Int
}
