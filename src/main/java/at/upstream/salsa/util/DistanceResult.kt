/*
 * Holds a distance in meters together with its display number and unit resource, both worked out
 * once in the constructor. The format functions then join the number with a unit string from a
 * Context. The private no-argument constructor makes a zero-distance placeholder whose formatted
 * outputs are empty strings.
 */
package at.upstream.salsa.util

import android.content.Context
import at.upstream.salsa.resources.R
import timber.log.Timber

class DistanceResult{
    val distanceInMeter: Double
    var text: String
    var unitResId: Int
    var placeholder: Boolean

    constructor(distanceInMeters: Double) {
        this.distanceInMeter = distanceInMeters
        // formatDistance and selectUnitResId read distanceInMeter, so it must be assigned before
        // them.
        this.text = formatDistance()
        this.unitResId = selectUnitResId()
        this.placeholder = false
    }

    private constructor() {
        this.distanceInMeter = 0.0
        this.text = formatDistance()
        this.unitResId = selectUnitResId()
        this.placeholder = true
    }

    fun formatDistance(): String {
        // Only distances above 1000 m switch to kilometers with two decimals, e.g. 1234.5 gives
        // "1.23", while exactly 1000 gives "1000". format uses the default locale, so the decimal
        // separator can differ.
        return if (distanceInMeter > 1000)
            "%1$.2f".format(distanceInMeter / 1000)
        else "%1$.0f".format(distanceInMeter)
    }

    fun selectUnitResId(): Int {
        // Uses the same threshold as formatDistance, so the unit always matches the number.
        return if (distanceInMeter > 1000) R.string.x5 else R.string.y5
    }

    fun formatWithUnit(context: Context): String {
        return if (placeholder) "" else "$text ${context.getString(unitResId)}"
    }

    fun formatWithShortUnit(context: Context): String {
        // Maps the long unit to its short form. Since unitResId is a var, any other value is
        // logged and falls back to R.string.p.
        val shortUnit = when (unitResId) {
            R.string.x5 -> R.string.p
            R.string.y5 -> R.string.q
            else -> {
                Timber.d("Unknown distance unit")
                R.string.p
            } // this should not happen
        }
        return if (placeholder) "" else "$text ${context.getString(shortUnit)}"
    }

    companion object
}
