/*
 * Describes a size that becomes whole pixels only once a Context is available. It can be a fixed
 * zero, a density-independent value scaled by the display density, or a theme attribute read as a
 * pixel dimension. Each case computes its own result in resolve.
 */
package at.upstream.citymobil.common.ui.recyclerview

import android.content.Context
import androidx.annotation.AttrRes
import kotlin.math.roundToInt

sealed class Dimension {

    object Zero : Dimension() {
        override fun resolve(context: Context): Int = 0
    }

    class Dp(val value: Float) : Dimension() {
        constructor(value: Int) : this(value.toFloat())

        /**
         * Multiplies by the density and rounds to the nearest pixel, so 1.3 dp at density 1.5
         * gives 1.95, which becomes 2 px.
         */
        override fun resolve(context: Context): Int =
            (value * context.resources.displayMetrics.density).roundToInt()
    }

    class Attr(@AttrRes private val attrRes: Int) : Dimension() {

        /**
         * Built once per instance and reused on every resolve call, because obtainStyledAttributes
         * takes an array of attribute ids.
         */
        private val attrs = intArrayOf(attrRes)

        override fun resolve(context: Context): Int {
            val array = context.theme.obtainStyledAttributes(attrs)
            // falls back to 0 when the theme does not define the attribute
            val size = array.getDimensionPixelSize(0, 0)
            // The typed array must be recycled after its value has been read and before returning.
            array.recycle()
            return size
        }
    }

    abstract fun resolve(context: Context): Int
}
