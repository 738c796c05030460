/*
 * Maps a LocationLine to color resource ids for its badge: getLineColor picks the background color
 * from the vehicle type first and then from operator flags, and hands metro lines to getMetroColor
 * by their title. getLineTextColor picks the matching text color. When isActive is false or the
 * line is null, both return their fallback: R.color.i for the background and R.color.F for the
 * text.
 */
package at.upstream.salsa.util

import at.upstream.salsa.models.location.VehicleType
import at.upstream.salsa.resources.R
import app.extensions.isBus
import app.extensions.isCat
import app.extensions.isTaxi
import app.extensions.isTrain
import app.extensions.isViennaAirportLine
import app.extensions.isWestBahn
import app.extensions.isWlb
import location.LocationLine
import timber.log.Timber
import java.util.Locale

object ColorUtil {

    fun getLineColor(line: LocationLine?, isActive: Boolean): Int {
        if (isActive && line != null) {
            // Branches are tried in order, so the exact types checked first (METRO,
            // TRAM/SHIP/CABLE_CAR, TRAIN_S, BUS_NIGHT, ELEVATOR) win over the isBus, isTrain and
            // isTaxi groupings that come later.
            return when {
                line.type == VehicleType.METRO ->
                    getMetroColor(line.title)
                line.type in setOf(VehicleType.TRAM, VehicleType.SHIP, VehicleType.CABLE_CAR) ->
                    if (line.isWlb) R.color.b else R.color.d
                line.type == VehicleType.TRAIN_S -> R.color.q
                line.type == VehicleType.BUS_NIGHT -> R.color.n
                line.type == VehicleType.ELEVATOR -> R.color.j
                line.type.isBus ->
                    when {
                        line.isWlb -> R.color.b
                        line.isViennaAirportLine -> R.color.D
                        else -> R.color.f
                    }
                line.type.isTrain ->
                    when {
                        line.isWestBahn -> R.color.E
                        line.isCat -> R.color.a
                        else -> R.color.p
                    }
                line.type.isTaxi -> R.color.u
                else ->
                    when {
                        // Any line with a non-null type that reaches this point gets R.color.i, so
                        // the operator flags below only decide the color for lines whose type is
                        // null.
                        line.type != null -> R.color.i
                        line.isWestBahn -> R.color.E
                        line.isCat -> R.color.a
                        line.isWlb -> R.color.b
                        else -> R.color.i
                    }
            }
        }
        return R.color.i
    }

    fun getLineTextColor(line: LocationLine?, isActive: Boolean): Int {
        // This check is reached only with a non-null type. BUS_NIGHT is tested before the TRAM and
        // operatorColoredTypes() branch, and for those types only isWlb lines get R.color.c.
        if (isActive && line != null && line.type != null) when (line.type) {
            VehicleType.BUS_NIGHT -> return R.color.o
            VehicleType.TRAM, in VehicleType.operatorColoredTypes() -> return if (line.isWlb) R.color.c else R.color.F
            else -> {}
        }
        return R.color.F
    }

    fun getMetroColor(name: String?): Int {
        // The name is lower-cased first, so "U1" and "u1" match. A null name, or any name other
        // than u1 to u6, is logged and falls back to R.color.e.
        name?.lowercase(Locale.getDefault())?.let {
            when (it) {
                "u1" -> return R.color.x
                "u2" -> return R.color.y
                "u3" -> return R.color.z
                "u4" -> return R.color.A
                "u5" -> return R.color.B
                "u6" -> return R.color.C
            }
        }
        Timber.d("color for metro not found: $name")
        return R.color.e
    }
}
