package at.upstream.citymobil.common

import androidx.annotation.ColorRes
import at.wienerlinien.wienmobillab.R

/**
 * Colours of a line, operator or route segment: the main colour, an optional second colour (the
 * second band of a two-coloured line or a darker shade) and an optional text colour.
 */
class ColorSet(
    @ColorRes val color: Int,
    @ColorRes val second: Int? = null,
    @ColorRes val textColor: Int? = null
) {

    @get:ColorRes
    val colorRes: Int
        get() = color

    @get:ColorRes
    val backgroundRes: Int
        get() = color

    /** Text drawn on this colour: the own text colour, else the second colour, else white. */
    @get:ColorRes
    val textColorRes: Int
        get() = textColor ?: second ?: R.color.white

    /** The second colour, or the main colour where there is none. */
    @ColorRes
    fun resolveSecondaryColor(): Int = second ?: color
}
