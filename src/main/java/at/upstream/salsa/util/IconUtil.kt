/*
 * Picks an icon drawable and an optional string resource for a LocationLine as a Pair, whose
 * second part is null when there is no string. The whole result is null when no icon applies.
 * getLineIcon is the entry point: it uses getActiveLineIcon when isSmall is true and
 * getCompactLineIcon otherwise, and logs every null result. Both helpers return null for TRAIN_S
 * lines.
 */
package at.upstream.salsa.util

import at.upstream.salsa.models.location.VehicleType
import at.upstream.salsa.resources.R
import app.extensions.isCat
import app.extensions.isOebb
import app.extensions.isTaxi
import app.extensions.isViennaAirportLine
import app.extensions.isWestBahn
import app.extensions.isWlb
import location.LocationLine
import timber.log.Timber

object IconUtil {

    fun getActiveLineIcon(locationLine: LocationLine, active: Boolean): Pair<Int, Int?>? {
        if (locationLine.type == VehicleType.TRAIN_S) return null
        // The first match wins, so a taxi line gets the taxi icon even if an operator flag also
        // holds. The active flag only changes the icon for isWlb lines.
        return when {
            locationLine.type?.isTaxi == true -> R.drawable.p to R.string.l
            locationLine.isWlb -> (if (active) R.drawable.s else R.drawable.r) to null
            locationLine.isWestBahn -> R.drawable.q to R.string.o
            locationLine.isCat -> R.drawable.m to R.string.o
            locationLine.isViennaAirportLine -> R.drawable.m to R.string.d
            // An isOebb line gets an icon only when its type is exactly TRAIN.
            locationLine.isOebb && locationLine.type == VehicleType.TRAIN -> R.drawable.o to R.string.o
            locationLine.type == VehicleType.ELEVATOR -> R.drawable.n to R.string.k
            else -> null
        }
    }

    fun getLineIcon(line: LocationLine?, active: Boolean, isSmall: Boolean): Pair<Int, Int?>? {
        val icon = line?.let {
            if (isSmall) getActiveLineIcon(line, active)
            else getCompactLineIcon(line)
        }
        if (icon == null) Timber.d("icon for line not found: $line")
        return icon
    }

    fun getCompactLineIcon(line: LocationLine): Pair<Int, Int?>? {
        if (line.type == VehicleType.TRAIN_S) return null
        // The compact set covers only taxis and isCat lines, and isCat has no string.
        return when {
            line.type?.isTaxi == true -> R.drawable.p to R.string.l
            line.isCat -> R.drawable.m to null
            else -> null
        }
    }
}
