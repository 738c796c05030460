/*
 * Maps a transit line's vehicle type or a mobility operator to the Android string resource ID used
 * as its accessibility label. Both lookups are stateless when-expressions over enum values. Each
 * returns null when no label is defined, so callers must handle a missing result.
 */
package at.upstream.citymobil.common

import at.upstream.citymobil.api.model.enums.VehicleType
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.lines.Operator
import at.wienerlinien.wienmobillab.R

object AccessibilityUtil {

    /**
     * Returns null both when the line itself is null and when its type matches none of the
     * branches, because the safe call yields null and falls through to the else case.
     */
    fun getVehicleLabelRes(line: Line?): Int? {
        return when (line?.type) {
            VehicleType.train -> R.string.vehicle_train
            VehicleType.tram -> R.string.vehicle_tram
            // Plain and city buses share one label, so a caller cannot tell the two types apart
            // from this result.
            VehicleType.bus, VehicleType.busCity -> R.string.vehicle_bus
            VehicleType.busNight -> R.string.vehicle_nightline
            // Remote and regional buses reuse the settings filter strings instead of vehicle
            // strings.
            VehicleType.busRemote -> R.string.settings_filter_bus_abroad
            VehicleType.busRegion -> R.string.settings_filter_bus
            VehicleType.ship -> R.string.vehicle_group_ship
            else -> null
        }
    }

    /**
     * Returns null for a null operator and for any operator not listed below.
     */
    fun getOperatorLabelRes(operator: Operator?): Int? {
        return when (operator) {
            Operator.citybike -> R.string.operator_wienmobilrad
            Operator.nextbike -> R.string.accessibility_label_transport_type_bike_nextbike
            Operator.car2go -> R.string.accessibility_label_transport_type_car_car2go
            Operator.drivenow -> R.string.accessibility_label_transport_type_car_drivenow
            Operator.sharenow -> R.string.operator_share_now
            Operator.europcar -> R.string.accessibility_label_transport_type_car_europcar
            Operator.easyway -> R.string.accessibility_label_transport_type_moped_easyway
            Operator.circ -> R.string.accessibility_label_transport_type_scooter_circ
            Operator.taxi -> R.string.accessibility_label_transport_type_car_taxi
            Operator.wipark -> R.string.accessibility_label_transport_type_car_wipark
            Operator.railAndDrive -> R.string.accessibility_label_transport_type_car_railanddrive
            Operator.tier -> R.string.accessibility_label_transport_type_scooter_tier
            Operator.sixt -> R.string.accessibility_label_transport_type_car_sixt
            Operator.ast_lm -> R.string.accessibility_label_transport_type_car_ast
            Operator.echarging -> R.string.accessibility_label_transport_type_car_eladestation
            Operator.taxi2244 -> R.string.accessibility_label_transport_type_car_taxi_2244
            Operator.familyOfPower -> R.string.accessibility_label_transport_type_car_family_of_power
            else -> null
        }
    }
}
