/*
 * Describes a size that resolves to pixels against a Context: Px multiplies its dp value by the
 * display density and rounds, while Zero always yields 0.
 */
package at.upstream.core.ui

import android.content.Context
import kotlin.math.roundToInt

sealed class Dimension {
    abstract fun toPixels(context: Context): Int

    class Px(val dp: Float) : Dimension() {
        @Suppress("unused")
        constructor(dp: Int) : this(dp.toFloat())

        /**
         * With density 2.5, 3 dp gives 7.5, which roundToInt turns into 8.
         */
        override fun toPixels(context: Context): Int =
            (dp * context.resources.displayMetrics.density).roundToInt()
    }

    object Zero : Dimension() {
        override fun toPixels(context: Context): Int {
            return 0
        }
    }
}
