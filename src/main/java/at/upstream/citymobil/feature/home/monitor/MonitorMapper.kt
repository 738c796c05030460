/*
 * Converts monitor data into the route library's map types. Vehicle types become numeric line-type
 * codes, lines become PublicTransportLine, and a MonitorFeatureDetailItem becomes either an
 * address pin or a public-transport stop marker. mapVehicleTypeToCode passes through
 * ResolvedPublicTransportLineType, so both functions share the single code table in
 * resolvedTypeToCode. Missing ids, titles, coordinates or line data fall back to "0", empty
 * strings, DefaultLocation or empty lists.
 */
package at.upstream.citymobil.feature.home.monitor

import at.upstream.route.api.model.MapMarkerStyle
import app.poi.MapPoi
import at.upstream.citymobil.DefaultLocation
import at.upstream.citymobil.api.model.enums.VehicleType
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.route.api.model.Operator
import at.upstream.route.api.model.Position
import at.upstream.route.api.model.PublicTransportLine
import at.upstream.route.api.model.PublicTransportLine.ResolvedPublicTransportLineType
import at.upstream.route.api.model.PublicTransportLineType

/**
 * busCity, busRegion and bus all map to Bus, giving 700. Any type not listed, such as other, goes
 * to Unknown, which resolvedTypeToCode turns into 0. For example, busTrolley becomes BusTrolley,
 * giving 800.
 */
fun mapVehicleTypeToCode(oldType: VehicleType): Int {
    return when (oldType) {
        VehicleType.train -> resolvedTypeToCode(ResolvedPublicTransportLineType.Train)
        VehicleType.trainICE -> resolvedTypeToCode(ResolvedPublicTransportLineType.TrainICE)
        VehicleType.trainIC -> resolvedTypeToCode(ResolvedPublicTransportLineType.TrainIC)
        VehicleType.trainRegion -> resolvedTypeToCode(ResolvedPublicTransportLineType.TrainRegion)
        VehicleType.trainS -> resolvedTypeToCode(ResolvedPublicTransportLineType.TrainS)
        VehicleType.rackRail -> resolvedTypeToCode(ResolvedPublicTransportLineType.RackRail)
        VehicleType.rail -> resolvedTypeToCode(ResolvedPublicTransportLineType.Rail)
        VehicleType.metro -> resolvedTypeToCode(ResolvedPublicTransportLineType.Metro)
        VehicleType.busNight -> resolvedTypeToCode(ResolvedPublicTransportLineType.BusNight)
        VehicleType.busTaxi -> resolvedTypeToCode(ResolvedPublicTransportLineType.BusTaxi)
        VehicleType.busCity,
        VehicleType.busRegion,
        VehicleType.bus -> resolvedTypeToCode(ResolvedPublicTransportLineType.Bus)
        VehicleType.busTrolley -> resolvedTypeToCode(ResolvedPublicTransportLineType.BusTrolley)
        VehicleType.tram -> resolvedTypeToCode(ResolvedPublicTransportLineType.Tram)
        VehicleType.ship -> resolvedTypeToCode(ResolvedPublicTransportLineType.Ship)
        VehicleType.funicular -> resolvedTypeToCode(ResolvedPublicTransportLineType.Funicular)
        VehicleType.taxi -> resolvedTypeToCode(ResolvedPublicTransportLineType.Taxi)
        else -> resolvedTypeToCode(ResolvedPublicTransportLineType.Unknown)
    }
}

/**
 * Unknown and every unlisted resolved type yield 0. No VehicleType in mapVehicleTypeToCode leads
 * to BusRemote, so its 200 is reached only through direct calls.
 */
fun resolvedTypeToCode(newType: ResolvedPublicTransportLineType): Int {
    return when (newType) {
        ResolvedPublicTransportLineType.Bus -> 700
        ResolvedPublicTransportLineType.BusTrolley -> 800
        ResolvedPublicTransportLineType.BusNight -> 705
        ResolvedPublicTransportLineType.BusRemote -> 200
        ResolvedPublicTransportLineType.BusTaxi -> 715
        ResolvedPublicTransportLineType.Train -> 100
        ResolvedPublicTransportLineType.TrainICE -> 101
        ResolvedPublicTransportLineType.TrainIC -> 102
        ResolvedPublicTransportLineType.TrainRegion -> 106
        ResolvedPublicTransportLineType.TrainS -> 109
        ResolvedPublicTransportLineType.RackRail -> 116
        ResolvedPublicTransportLineType.Rail -> 103
        ResolvedPublicTransportLineType.Tram -> 900
        ResolvedPublicTransportLineType.Ship -> 1000
        ResolvedPublicTransportLineType.Metro -> 400
        ResolvedPublicTransportLineType.Funicular -> 1400
        ResolvedPublicTransportLineType.Taxi -> 1500
        else -> 0
    }
}

fun MonitorFeatureDetailItem.toPinMarker(): MapPoi.AddressPoi {
    val id = this.feature.properties?.externalId ?: "0"
    val title = this.feature.properties?.title ?: ""
    // Coordinates are read in [longitude, latitude] order: index 1 is latitude and index 0 is
    // longitude. A null geometry or coordinate list uses the default location.
    val lat = (this.feature.geometry?.coordinates?.get(1) ?: DefaultLocation.DEFAULT_LATITUDE)!!
    val lng = (this.feature.geometry?.coordinates?.get(0) ?: DefaultLocation.DEFAULT_LONGITUDE)!!
    val position = Position(lat, lng)
    val icon = MapMarkerStyle.Pin
    return MapPoi.AddressPoi(id, title, "Citymobil", position, "address", icon)
}

/**
 * Differs from toPinMarker only in the returned type, the empty third argument, the
 * "public-transport-station" type and the attached lines. The lines list is empty when the feature
 * has none.
 */
fun MonitorFeatureDetailItem.toStationMarker(): MapPoi.PtStopPoi {
    val id = this.feature.properties?.externalId ?: "0"
    val title = this.feature.properties?.title ?: ""
    val lat = (this.feature.geometry?.coordinates?.get(1) ?: DefaultLocation.DEFAULT_LATITUDE)!!
    val lng = (this.feature.geometry?.coordinates?.get(0) ?: DefaultLocation.DEFAULT_LONGITUDE)!!
    val position = Position(lat, lng)
    val icon = MapMarkerStyle.Pin
    val lines = this.feature.properties?.lines?.toPublicTransportLines() ?: emptyList()
    return MapPoi.PtStopPoi(id, title, "", position, "public-transport-station", icon, lines)
}

fun List<Line>.toPublicTransportLines(): List<PublicTransportLine> {
    return this.map { it.toPublicTransportLine() }
}

fun Line.toPublicTransportLine(): PublicTransportLine {
    // The operator is filled only when both code and text are present; otherwise the default
    // Operator() is used.
    val operator = if (this.operatorCode != null && this.operatorText != null) {
        Operator(this.operatorCode!!, this.operatorText!!)
    } else {
        Operator()
    }
    // A null lineId or title becomes an empty string. A null type counts as other, which maps to
    // code 0.
    val result = PublicTransportLine(
        this.lineId ?: "",
        this.title ?: "",
        operator,
        PublicTransportLineType(mapVehicleTypeToCode(this.type ?: VehicleType.other)),
        emptySet(),
        emptySet()
    )
    return result
}
