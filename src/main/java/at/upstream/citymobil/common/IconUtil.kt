/*
 * Picks icons for transit lines, operators and trip segments. Each line lookup resolves the line's
 * operator and then walks an ordered chain of type and operator checks, so the first matching
 * branch wins and later branches never see that line. The result is an IconDescriptor taken from
 * IconResource, usually keyed by that operator. Operator lookups map straight from the operator to
 * a descriptor or to a drawable resource id. A null or unmatched input yields null, and many of
 * those paths also log an error through Timber.
 */
package at.upstream.citymobil.common

import at.upstream.citymobil.api.model.enums.VehicleType
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.lines.Operator
import at.upstream.route.api.model.PublicTransportLine
import at.wienerlinien.wienmobillab.R
import timber.log.Timber

object IconUtil {
    /**
     * Gives the solid bus or tram drawable id from the line's vehicle type. Any type whose isBus
     * is true takes the bus icon because that test runs first. Any other type, or a null line or
     * type, gives null.
     */
    fun getLineDrawableId(line: Line?): Int? = if (line?.type?.isBus == true) {
        R.drawable.ic_transport_type_bus_solid
    } else if (line?.type == VehicleType.tram) {
        R.drawable.ic_transport_type_tram_solid
    } else {
        null
    }

    /**
     * Asks the city-specific lookup first. The generic operator chain below runs only when that
     * lookup yields nothing.
     */
    fun findLineIcon(line: Line?): IconDescriptor? {
        val cityIcon = IconUtilCity.findCityLineIcon(line)
        if (cityIcon != null) {
            // A city result equal to the operator-less nextbike descriptor is returned as null. It
            // does not fall through to the generic chain.
            return if (cityIcon != IconResource.nextbikeIcons.getValue(null)) {
                cityIcon
            } else {
                null
            }
        }
        if (line != null) {
            val operator = line.findOperator()
            // S-Bahn is tested first, so an S-Bahn line gets the sbahn icon for its operator,
            // whatever that operator is.
            return if (line.type == VehicleType.trainS) {
                IconResource.sbahnIcons.getValue(line.findOperator())
            } else if (line.type?.isTaxi == true) {
                IconResource.taxiIcons.getValue(operator)
            } else if (operator == Operator.wlb) {
                IconResource.pedestrianIconsAlt.getValue(operator)
            } else if (operator == Operator.westbahn) {
                IconResource.trainIcons.getValue(operator)
            } else if (operator == Operator.cat) {
                IconResource.trainIcons.getValue(operator)
            } else if (operator == Operator.viennaAirportLine) {
                IconResource.personalCarIcons.getValue(operator)
            } else if (operator == Operator.oebb && (line.type == VehicleType.train || line.type == VehicleType.trainRegion)) {
                IconResource.trainIcons.getValue(operator)
            } else if (operator == Operator.oebb && line.type == VehicleType.bus) {
                IconResource.personalCarIcons.getValue(operator)
            } else {
                null
            }
        } else {
            // This is reached only for a null line, so the logged message always ends in null.
            Timber.e("icon for line not found: $line")
            return null
        }
    }

    /**
     * Converts the route-model line with LineUtil.toLine and then runs the full findLineIcon chain
     * on it.
     */
    fun findPublicTransportLineIcon(line: PublicTransportLine): IconDescriptor? = findLineIcon(LineUtil.toLine(line))

    /**
     * Finds the operator icon for the provided line.
     */
    fun findOperatorLineIcon(line: Line?, active: Boolean = true): IconDescriptor? {
        if (line != null) {
            val operator = line.findOperator()
            // S-Bahn lines get no operator icon and return null before the taxi check.
            return if (line.type == VehicleType.trainS) {
                null
            } else if (line.type?.isTaxi == true) {
                IconResource.taxiIcons.getValue(operator)
            } else if (operator == Operator.wlb && line.type == VehicleType.tram) {
                IconResource.pedestrianIconsAlt.getValue(operator)
            } else if (operator == Operator.cat) {
                IconResource.trainIcons.getValue(operator)
            } else if (operator == Operator.viennaAirportLine) {
                IconResource.personalCarIcons.getValue(operator)
            } else if (operator == Operator.westbahn) {
                IconResource.trainIcons.getValue(operator)
            } else if (operator == Operator.oebb && (line.type == VehicleType.train || line.type == VehicleType.trainRegion)) {
                IconResource.trainIcons.getValue(operator)
            } else if (operator != Operator.oebb) {
                if (line.type == VehicleType.elevator) {
                    IconResource.liftIcons.getValue(operator)
                } else {
                    null
                }
            } else {
                // Only oebb lines of a type other than train or trainRegion reach this branch. An
                // oebb bus, for example, is logged and returns null, although findLineIcon gives
                // it the car icon.
                Timber.e("icon for line not found: $line")
                null
            }
        } else {
            Timber.e("icon for line not found: $line")
            return null
        }
    }

    /**
     * isSmall selects the operator icon, and the default selects the compact icon. The active flag
     * is passed only to the operator lookup.
     */
    fun findLineIconBySize(line: Line?, active: Boolean = true, isSmall: Boolean = false): IconDescriptor? {
        return if (line != null) {
            if (isSmall) {
                findOperatorLineIcon(line, active)
            } else {
                findCompactLineIcon(line)
            }
        } else {
            Timber.e("icon for line not found: $line")
            null
        }
    }

    /**
     * Maps a segment's operator to its descriptor. The sharing services are looked up with a null
     * key rather than with the operator.
     */
    fun findSegmentIcon(operator: Operator?, active: Boolean = true): IconDescriptor? =
        when (operator) {
            Operator.citybike -> IconResource.wienmobilRadIcons.getValue(null)
            Operator.nextbike -> IconResource.nextbikeIcons.getValue(null)
            Operator.car2go -> IconResource.car2goIcons.getValue(null)
            Operator.drivenow -> IconResource.driveNowIcons.getValue(null)
            Operator.sharenow -> IconResource.shareNowIcons.getValue(null)
            Operator.taxi -> IconResource.taxiIconsAlt.getValue(operator)
            Operator.westbahn -> IconResource.trainIcons.getValue(operator)
            // wlb uses the white icon when active and the alternate pedestrian icon when inactive.
            Operator.wlb -> if (active) {
                IconResource.wlbWhiteIcons.getValue(operator)
            } else {
                IconResource.pedestrianIconsAlt.getValue(operator)
            }
            Operator.cat -> IconResource.trainIcons.getValue(operator)
            Operator.viennaAirportLine -> IconResource.personalCarIcons.getValue(operator)
            Operator.oebb -> IconResource.trainIcons.getValue(operator)
            Operator.wipark -> {
                IconResource.parkingSpotIcons.getValue(null)
            }
            // wienerlinien returns null without logging. The else branch below logs, and it also
            // catches a null operator.
            Operator.wienerlinien -> null
            else -> {
                Timber.e("segment icon for operator not found: $operator")
                null
            }
        }

    /**
     * Returns a square drawable resource id for each operator. For wlb it switches to the disabled
     * drawable when active is false.
     */
    fun getOperatorSquareIconRes(operator: Operator?, active: Boolean = true): Int? =
        when (operator) {
            Operator.citybike -> R.drawable.ic_mobilityservices_wienmobilrad
            Operator.nextbike -> R.drawable.ic_mobilityservices_nextbike
            Operator.car2go -> R.drawable.ic_mobilityservices_car_c2g
            Operator.drivenow -> R.drawable.ic_mobilityservices_car_drivenow
            Operator.sharenow -> R.drawable.ic_mobilityservices_sharenow
            Operator.taxi -> R.drawable.ic_mobilityservices_car_taxi
            Operator.westbahn -> R.drawable.ic_mobilityservices_pt_westbahn
            Operator.wlb -> if (active) {
                R.drawable.ic_mobilityservices_pt_wlb
            } else {
                R.drawable.ic_mobilityservices_pt_wlb_disabled
            }
            Operator.oebb -> R.drawable.ic_mobilityservices_pt_oebb
            Operator.wipark -> R.drawable.ic_mobilityservices_car_parkingspot
            Operator.wienerlinien -> R.drawable.logo_operator_square
            Operator.europcar -> R.drawable.ic_mobilityservices_car_europcar
            Operator.etaxi -> R.drawable.ic_mobilityservices_tim_taxi
            Operator.tim -> R.drawable.ic_mobilityservices_tim_point
            Operator.timCarsharing -> R.drawable.ic_mobilityservices_tim_carsharing
            Operator.p40100 -> R.drawable.ic_mobilityservices_taxi_40100
            Operator.p31300 -> R.drawable.ic_mobilityservices_taxi_31300
            Operator.easyway -> R.drawable.ic_mobilityservices_easyway
            Operator.railAndDrive -> R.drawable.ic_mobilityservices_railanddrive
            Operator.circ -> R.drawable.ic_mobilityservices_circ
            Operator.tier -> R.drawable.ic_mobilityservices_tier
            Operator.sixt -> R.drawable.ic_mobilityservices_sixt
            Operator.ast_lm -> R.drawable.ic_mobilityservices_ast
            Operator.echarging -> R.drawable.ic_linesaservices_eladestation
            Operator.taxi2244 -> R.drawable.ic_mobilityservices_car_taxi2244
            Operator.wmstations -> R.drawable.ic_mobilityservices_wienmobil_station
            Operator.wecharging -> R.drawable.ic_mobilityservices_car_wienenergie_tanke
            Operator.sycube -> R.drawable.ic_mobilityservices_sycube
            Operator.safetydock -> R.drawable.ic_mobilityservices_safetydock
            Operator.wienmobilauto -> R.drawable.ic_mobilityservices_car_wienmobil_auto
            Operator.familyOfPower -> R.drawable.ic_mobilityservices_car_familyofpower
            Operator.parking -> R.drawable.ic_mobilityservices_car_parkingspot
            Operator.kmstations -> R.drawable.ic_mobilityservices_mobilitaetsstationen
            else -> {
                // A null operator returns null silently. Only an unlisted non-null operator is
                // logged.
                if (operator != null) {
                    Timber.e("square icon for operator not found: $operator")
                }
                null
            }
        }

    /**
     * Finds the icon for the provided line
     */
    fun findCompactLineIcon(line: Line?): IconDescriptor? {
        if (line != null) {
            val operator = line.findOperator()
            return if (line.type?.isTaxi == true) {
                IconResource.taxiIconsAlt.getValue(operator)
            } else if (operator == Operator.cat) {
                IconResource.trainIcons.getValue(operator)
            } else if (operator == Operator.wlb && line.type == VehicleType.tram) {
                IconResource.pedestrianIconsAlt.getValue(operator)
            } else {
                null
            }
        } else {
            Timber.e("icon for line not found: $line")
            return null
        }
    }
}
