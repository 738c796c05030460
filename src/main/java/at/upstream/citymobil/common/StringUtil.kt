/*
 * Looks up display string resource ids for an operator and for a vehicle type's group. Each lookup
 * is a single when that logs and returns null for anything it does not cover.
 */
package at.upstream.citymobil.common

import at.upstream.citymobil.api.model.enums.VehicleType
import at.upstream.citymobil.api.model.lines.Operator
import at.wienerlinien.wienmobillab.R
import timber.log.Timber

object StringUtil {

    /**
     * Covers only car2go, drivenow, sharenow, citybike and nextbike, with the same name strings
     * OperatorUtil gives them. Every other operator and null returns null.
     */
    fun getOperatorResId(operator: Operator?): Int? {
        Timber.d("findOperatorByText ${operator}")

        return when (operator) {
            Operator.car2go -> R.string.operator_car2go
            Operator.drivenow -> R.string.operator_drive_now
            Operator.sharenow -> R.string.operator_share_now
            Operator.citybike -> R.string.operator_wienmobilrad
            Operator.nextbike -> R.string.operator_nextbike
            else -> {
                Timber.d("OperatorResId for " + operator + " not found")
                null
            }
        }
    }

    fun getVehicleGroupResId(vehicleType: VehicleType?): Int? {
        // Checks run top to bottom, and the first match decides the group. Night buses are checked
        // before the bus list, so they get their own group no matter which lists hold them.
        return when {
            vehicleType == VehicleType.metro -> R.string.vehicle_group_metro
            vehicleType == VehicleType.tram -> R.string.vehicle_group_tram
            vehicleType == VehicleType.busNight -> R.string.vehicle_group_busNight
            vehicleType in VehicleType.busList -> R.string.vehicle_group_bus
            vehicleType in VehicleType.trainList -> R.string.vehicle_group_train
            vehicleType in VehicleType.taxiList -> R.string.vehicle_group_taxi
            vehicleType == VehicleType.car -> R.string.vehicle_group_car
            vehicleType == VehicleType.bike -> R.string.vehicle_group_bike
            vehicleType == VehicleType.walk -> R.string.vehicle_group_walk
            vehicleType == VehicleType.ship -> R.string.vehicle_group_ship
            else -> {
                Timber.d("getVehicleGropuResId for $vehicleType not found")
                null
            }
        }
    }

}
