/*
 * Pairs a width and a height, both in Dp, as one value.
 */
package app.ui.components

import androidx.compose.ui.unit.Dp

data class TileWidthHeight(val width: Dp, val height: Dp)
