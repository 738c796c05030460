/*
 * Holds a primary color whose optional secondary and text colors fall back to it when null, so
 * Colors(c, null).resolveTextColor() returns c.
 */
package at.upstream.citymobil.common

data class Colors(
    private val color: Int,
    private val secondaryColor: Int?,
    private val textColor: Int? = null
) {
    fun getColor(): Int {
        return color
    }

    fun resolveSecondaryColor(): Int {
        return secondaryColor ?: color
    }

    fun resolveTextColor(): Int {
        return textColor ?: color
    }
}
