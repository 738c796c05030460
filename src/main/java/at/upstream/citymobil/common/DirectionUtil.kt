/*
 * Parses a direction code into Line.Direction after trimming and uppercasing it, so " r " gives R.
 * Any other input, including null, is logged and returns null; H is the default.
 */
package at.upstream.citymobil.common

import at.upstream.citymobil.api.model.lines.Line

import java.util.Locale

import timber.log.Timber

object DirectionUtil {

    fun parseDirection(direction: String?)  : Line.Direction? {
        return when (direction?.trim()?.uppercase(Locale.ROOT)) {
            "H" -> Line.Direction.H
            "R" -> Line.Direction.R
            else -> {
                Timber.d("Direction not found $direction")
                null
            }
        }
    }

    fun getDefaultDirection(): Line.Direction = Line.Direction.H
}
