/*
 * Maps direction H to R, and every other direction, including R, to H.
 */
package at.upstream.citymobil.common

import at.upstream.citymobil.api.model.lines.Line

fun Line.Direction.opposite() = if (this == Line.Direction.H) Line.Direction.R else Line.Direction.H
