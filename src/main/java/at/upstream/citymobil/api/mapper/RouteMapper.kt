/*
 * Maps a public transport line type code to a vehicle type. The when takes the first matching
 * branch, so exact codes win over the ranges that contain them: 705 gives busNight, while 750
 * gives bus.
 */
package at.upstream.citymobil.api.mapper

import at.upstream.citymobil.api.model.enums.VehicleType
import at.upstream.route.api.model.PublicTransportLineType

object RouteMapper {
    fun toVehicleType(type: PublicTransportLineType): VehicleType = when (type.code) {
        100 -> VehicleType.train
        101 -> VehicleType.trainICE // ICE
        102 -> VehicleType.trainIC // IC
        106 -> VehicleType.trainRegion
        109 -> VehicleType.trainS // S
        // A code such as 110 matches no exact branch and falls into rail through the range below.
        116 -> VehicleType.rackRail // Zahnradbahn
        in 103..199 -> VehicleType.rail
        in 200..210 -> VehicleType.busRemote
        in 400..499 -> VehicleType.metro
        705 -> VehicleType.busNight // Nachtbus
        715 -> VehicleType.busTaxi // OEV-Taxi
        in 700..799 -> VehicleType.bus
        800 -> VehicleType.busTrolley
        in 900..999 -> VehicleType.tram
        1000, 1200 -> VehicleType.ship
        1400 -> VehicleType.funicular
        in 1500..1599 -> VehicleType.taxi
        else -> VehicleType.other
    }
}
