/*
 * Maps transit lines and operators to ColorSet values from ColorResource. colorForLine first asks
 * ColorUtilCity for a special color, then branches on the line's VehicleType, and sends metro
 * lines on to colorForMetroLine, which picks a color by title. colorForInactiveLine returns
 * transparent grey for everything except night buses. The PublicTransportLine variants convert
 * through LineUtil.toLine and reuse these paths. colorForOperator is separate and nullable, so
 * callers must handle a missing color.
 */
package at.upstream.citymobil.common

import at.upstream.citymobil.api.model.enums.VehicleType
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.lines.Operator
import at.upstream.route.api.model.PublicTransportLine

import java.util.Locale

import timber.log.Timber

object ColorUtil {

    /**
     * Returns the colors for the given line.
     */
    fun colorForLine(
        line: Line?,
        isActive: Boolean = true): ColorSet {

        // do special case first
        val specialColor = ColorUtilCity.colorForSpecialLine(line, isActive)
        if (specialColor != null)
            return specialColor


        // An inactive or null line skips the type mapping and falls through to the default colors
        // at the end.
        if (isActive && line != null) {
            val operator: Operator? = line.findOperator()
            val type = line.type

            // A null type also ends at the default colors.
            if (type != null) {
                when (type) {
                    VehicleType.busNight -> return ColorResource.nightlineColors.getValue(operator)
                    VehicleType.trainS -> return ColorResource.sbahnColors.getValue(operator)
                    // Metro colors depend on the title, for example "U4", rather than on the
                    // operator alone. isActive is passed as true because it was already checked
                    // above.
                    VehicleType.metro -> return colorForMetroLine(
                        line.title,
                        true,
                        operator
                    )
                    // Ship, cable car and rack rail lines share the tram colors.
                    VehicleType.tram, VehicleType.ship, VehicleType.cableCar, VehicleType.rackRail -> return ColorResource.tramColors.getValue(operator)
                    // Elevators ignore the operator and look up with null.
                    VehicleType.elevator -> return ColorResource.elevatorGreyColors.getValue(null)
                    else -> {
                        // Other types are tested in this order: bus, then train, then taxi, and
                        // the first flag that is true wins. A type with none of these flags leaves
                        // the when and gets the default colors.
                        if (type.isBus) return ColorResource.badnerAndAirportColors.getValue(operator)
                        if (type.isTrain) return ColorResource.regionalRailColors.getValue(operator)
                        if (type.isTaxi) return ColorResource.taxiColors.getValue(operator)
                    }
                }
            }
        }

        // Reached for an inactive line, a null line, a null type or an unmatched type.
        return ColorResource.defaultColors.getValue(null)
    }

    fun colorForPublicTransportLine(line: PublicTransportLine): ColorSet {
        val mappedLine = LineUtil.toLine(line)
        // Uses the default isActive = true, so a mapped line always goes through the type mapping.
        return colorForLine(mappedLine)
    }

    /**
     * Returns the inactive colors for the given line; night buses keep their own colors.
     */
    fun colorForInactiveLine(
        line: Line?,
        isActive: Boolean = true
    ): ColorSet {

        // Night buses keep their normal colors here. Every other active line gets grey looked up
        // with its operator, while an inactive or typeless line gets grey looked up with null.
        if (isActive && line != null && line.type != null) {
            val operator: Operator? = line.findOperator()
            when (line.type) {
                VehicleType.busNight -> return ColorResource.nightlineColors.getValue(operator)
                else -> return ColorResource.dividerGreyTransparentColors.getValue(operator)
            }
        }
        return ColorResource.dividerGreyTransparentColors.getValue(null)
    }

    fun colorForInactivePublicTransportLine(line: PublicTransportLine): ColorSet {
        val mappedLine = LineUtil.toLine(line)
        return colorForInactiveLine(mappedLine, true)
    }

    fun colorForMetroLine(name: String?, isActive: Boolean = true, operator: Operator? = null): ColorSet {
        if (isActive) {
            // Lowercasing lets "U1" and "u1" match the same case. A null name stays null and ends
            // in the else branch.
            val metroTitle = name?.lowercase(Locale.getDefault())
            when (metroTitle) {
                "u1" -> return ColorResource.u1Colors.getValue(operator)
                "u2" -> return ColorResource.u2Colors.getValue(operator)
                "u3" -> return ColorResource.u3Colors.getValue(operator)
                "u4" -> return ColorResource.u4Colors.getValue(operator)
                "u5" -> return ColorResource.u5Colors.getValue(operator)
                "u6" -> return ColorResource.u6Colors.getValue(operator)
                else -> {
                    // An unknown or null title is logged at error level and still gets the default
                    // colors looked up with the operator.
                    Timber.e("color for metro not found: $name")
                    return ColorResource.defaultColors.getValue(operator)
                }
            }
        }
        // When inactive, the operator is dropped, unlike the unknown-title branch above.
        return ColorResource.defaultColors.getValue(null)
    }

    fun colorForOperator(operator: Operator?): ColorSet? {
        // Only the three taxi operators pass the operator into the lookup; every other branch
        // passes null.
        return when (operator) {
            // Returns null without logging, while unlisted operators return null after a debug
            // log.
            Operator.wienerlinien -> null
            Operator.cat -> ColorResource.airportGreenColors.getValue(null)
            Operator.citybike -> ColorResource.wienmobilRadColors.getValue(null)
            Operator.nextbike -> ColorResource.nextbikeColors.getValue(null)
            Operator.car2go -> ColorResource.car2goColors.getValue(null)
            Operator.drivenow -> ColorResource.drivenowColors.getValue(null)
            Operator.sharenow -> ColorResource.sharenowColors.getValue(null)
            Operator.europcar -> ColorResource.europcarColors.getValue(null)
            Operator.p31300, Operator.p40100, Operator.taxi -> ColorResource.taxiColors.getValue(operator)
            Operator.westbahn -> ColorResource.westbahnGreenColors.getValue(null)
            Operator.wlb -> ColorResource.badnerbahnColors.getValue(null)
            Operator.wipark, Operator.parking -> ColorResource.wiparkColors.getValue(null)
            Operator.tim -> ColorResource.timColors.getValue(null)
            Operator.timCarsharing -> ColorResource.timCarsharingColors.getValue(null)
            Operator.etaxi -> ColorResource.timTaxiColors.getValue(null)
            Operator.viennaAirportLine -> ColorResource.viennaAirportLineColors.getValue(null)
            Operator.easyway -> ColorResource.easywayColors.getValue(null)
            Operator.railAndDrive -> ColorResource.railAndDriveColors.getValue(null)
            Operator.circ -> ColorResource.circColors.getValue(null)
            Operator.wmstations -> ColorResource.primaryColors.getValue(null)
            Operator.kmstations -> ColorResource.primaryColors.getValue(null)
            Operator.wecharging -> ColorResource.wienenergieColors.getValue(null)
            Operator.tier -> ColorResource.tierColors.getValue(null)
            Operator.sixt -> ColorResource.sixtColors.getValue(null)
            Operator.ast_lm -> ColorResource.astColors.getValue(null)
            Operator.echarging -> ColorResource.eladestationColors.getValue(null)
            Operator.taxi2244 -> ColorResource.taxi2244Colors.getValue(null)
            Operator.familyOfPower -> ColorResource.familyOfPowerColors.getValue(null)
            Operator.wienmobilauto -> ColorResource.wienmobilAutoColors.getValue(null)
            else -> {
                Timber.d("color for operator not found: $operator")
                null
            }
        }
    }
}
