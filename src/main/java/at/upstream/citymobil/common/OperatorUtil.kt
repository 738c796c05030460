/*
 * Maps a mobility operator to a pair of Android string resource ids: first the display name, then
 * the accessibility text. Each supported operator is handled by one branch of a single when, and
 * any other value, including null, is logged and mapped to a pair of nulls. Callers must handle a
 * null in either position, because several operators have only an accessibility string.
 */
package at.upstream.citymobil.common

import at.upstream.citymobil.api.model.lines.Operator
import at.wienerlinien.wienmobillab.R
import timber.log.Timber

object OperatorUtil {

    /**
     * The first id is null for europcar, parking, tim, timCarsharing, etaxi and wipark. For taxi,
     * p31300, p40100, westbahn, wienerlinien and ast_lm, both ids are the same string.
     */
    fun getOperatorResIds(operator: Operator?): Pair<Int?, Int?> {
        return when (operator) {
            // @StringRes operator, @StringRes operatorAccessibility
            Operator.car2go -> Pair(
                R.string.operator_car2go,
                R.string.accessibility_label_linesaservices_car2go
            )
            Operator.drivenow -> Pair(
                R.string.operator_drive_now,
                R.string.accessibility_label_linesaservices_drivenow
            )
            Operator.sharenow -> Pair(
                R.string.operator_share_now,
                R.string.accessibility_label_linesaservices_sharenow
            )
            Operator.citybike -> Pair(
                R.string.operator_wienmobilrad,
                R.string.accessibility_label_linesaservices_wienmobilrad
            )
            // Europcar has no display name, so only the spoken label is set.
            Operator.europcar -> Pair(null, R.string.accessibility_label_transport_type_car_europcar)
            Operator.nextbike -> Pair(
                R.string.operator_nextbike,
                R.string.accessibility_label_linesaservices_nextbike
            )
            // The taxi group reuses its heading string as the spoken label.
            Operator.taxi -> Pair(R.string.monitor_group_taxi, R.string.monitor_group_taxi)
            Operator.p31300 -> Pair(R.string.operator_taxi_31300, R.string.operator_taxi_31300)
            Operator.p40100 -> Pair(R.string.operator_taxi_40100, R.string.operator_taxi_40100)
            Operator.parking -> Pair(null, R.string.accessibility_label_linesaservices_parkingspot)
            Operator.tim -> Pair(null, R.string.tim_multimodal)
            Operator.timCarsharing -> Pair(null, R.string.mobility_service_carsharing)
            Operator.etaxi -> Pair(null, R.string.etaxi_stop)
            Operator.westbahn -> Pair(R.string.operator_westbahn, R.string.operator_westbahn)
            Operator.wienerlinien -> Pair(R.string.operator_wienerlinien, R.string.operator_wienerlinien)
            Operator.wipark -> Pair(null, R.string.accessibility_label_transport_type_car_wipark)
            Operator.easyway -> Pair(R.string.operator_easyway, R.string.accessibility_label_transport_type_moped_easyway)
            Operator.railAndDrive -> Pair(R.string.operator_railanddrive, R.string.accessibility_label_transport_type_car_railanddrive)
            Operator.circ -> Pair(R.string.operator_circ, R.string.accessibility_label_transport_type_scooter_circ)
            Operator.wmstations -> Pair(R.string.operator_wmstations, R.string.accessibility_label_transport_type_mobilityhub_wmstations)
            Operator.wecharging -> Pair(R.string.operator_wienenergiecharging, R.string.accessibility_label_transport_type_mobilityhub_wienenergiecharging)
            Operator.tier -> Pair(R.string.operator_tier, R.string.accessibility_label_transport_type_scooter_tier)
            Operator.sixt -> Pair(R.string.operator_sixt, R.string.accessibility_label_transport_type_car_sixt)
            Operator.ast_lm -> Pair(R.string.monitor_group_ast, R.string.monitor_group_ast)
            Operator.familyOfPower -> Pair(R.string.operator_family_of_power, R.string.accessibility_label_transport_type_car_family_of_power)
            else -> {
                // Unknown or null operators give (null, null) instead of throwing, so lookups
                // never fail.
                Timber.d("OperatorResId for " + operator + " not found")
                Pair(null, null)
            }
        }
    }
}
