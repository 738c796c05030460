/*
 * Wraps a distance in meters and derives a display value and unit from it: above 1000 m the value
 * is shown in kilometers with two decimals, otherwise in whole meters. Both are computed once, at
 * construction. formatWithUnit and formatAccessibilityLabel join the value with a localized unit
 * string, and the empty instance gives an empty string from both.
 */
package at.upstream.citymobil.model.ui

import android.content.Context
import androidx.annotation.StringRes
import at.wienerlinien.wienmobillab.R
import timber.log.Timber

/**
 * Contains the user-readable formatted values for a distance.
 */
class DistanceResult(val distanceMeters: Double) {
    /**
     * isEmpty is set only after the property initializers have run, so the empty instance still
     * holds the 0 m value and the meter unit.
     */
    private constructor(): this(0.0) {
        isEmpty = true
    }

    var formattedValue = formatDistance()

    fun formatDistance(): String {
        // Example: 1234.5 gives 1.23 in kilometers, while exactly 1000.0 stays in meters as 1000;
        // the decimal separator follows the default locale.
        return if (distanceMeters > 1000.0) {
            String.format("%1$.2f", distanceMeters / 1000)
        } else {
            String.format("%1$.0f", distanceMeters)
        }
    }

    @StringRes
    var unitResId = selectUnitResId()

    fun selectUnitResId(): Int = if (distanceMeters > 1000.0) {
        R.string.distance_unit_kilometer
    } else {
        R.string.distance_unit_meter
    }

    var isEmpty = false

    companion object {
        fun createEmpty() = DistanceResult()
    }

    fun formatWithUnit(context: Context): String {
        return if (isEmpty) {
            ""
        } else {
            "$formattedValue ${context.getString(unitResId)}"
        }
    }

    fun formatAccessibilityLabel(context: Context): String {
        // Picks the spoken unit from the display unit that selectUnitResId chose.
        return when (unitResId) {
            R.string.distance_unit_kilometer -> {
                //Accessibility needs kilometers
                val accessibilityUnitResId = R.string.accessibility_label_unit_kilometers
                if (isEmpty) {
                    ""
                } else {
                    "$formattedValue ${context.getString(accessibilityUnitResId)}"
                }
            }
            R.string.distance_unit_meter -> {
                val accessibilityUnitResId = R.string.accessibility_label_unit_meters
                if (isEmpty) {
                    ""
                } else {
                    "$formattedValue ${context.getString(accessibilityUnitResId)}"
                }
            }
            else -> {
                Timber.e("Unknown distance unit")
                // Falls back to kilometers
                val accessibilityUnitResId = R.string.accessibility_label_unit_kilometers
                if (isEmpty) {
                    ""
                } else {
                    "$formattedValue ${context.getString(accessibilityUnitResId)}"
                }
            }
        }
    }
}
