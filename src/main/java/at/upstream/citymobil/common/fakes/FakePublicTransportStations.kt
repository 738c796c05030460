/*
 * Defines a fixed catalogue of Vienna public transport stations as Location.PublicTransportStation
 * values, each pairing an id, coordinates, a display name, a city and lines taken from FakeLines.
 * The entries live in one singleton object, are built on its first access and are then shared by
 * every caller. Two stations appear twice with the same id, position and line list but different
 * names, one name carrying a ", Wien" suffix. Code matching on id therefore sees one station for
 * each pair, while code comparing names sees two.
 */
package at.upstream.citymobil.common.fakes

import at.upstream.route.api.model.Location
import at.upstream.route.api.model.Position
import at.upstream.route.api.model.MapMarkerStyle

object FakePublicTransportStations {

    /**
     * Marxergasse and Stadtpark each carry a single line, the shortest line lists among these
     * stations.
     */
    val marxergasse = Location.PublicTransportStation(
        id = "vao:490084500",
        position = Position(48.207612, 16.386616),
        name = "Marxergasse",
        prefix = "vao",
        city = "Wien",
        lines = listOf(FakeLines.lineO),
        displayType = MapMarkerStyle.Pin
    )
    val stadtpark = Location.PublicTransportStation(
        id = "vao:490130500",
        position = Position(48.202515, 16.37911),
        name = "Wien Stadtpark",
        prefix = "vao",
        city = "Wien",
        lines = listOf(FakeLines.u4Line),
        displayType = MapMarkerStyle.Pin
    )
    /**
     * Gaussplatz is the only station here with MapMarkerStyle.Dot; every other entry uses Pin, so
     * it is the one entry that exercises the Dot style.
     */
    val gaussplatz = Location.PublicTransportStation(
        id = "vao:490038000",
        position = Position(48.226282, 16.369905),
        name = "Wien Gaussplatz",
        prefix = "vao",
        city = "Wien",
        lines = listOf(FakeLines.line1, FakeLines.line31, FakeLines.line5A, FakeLines.line5B, FakeLines.lineN31),
        displayType = MapMarkerStyle.Dot
    )

    /**
     * The airport station has six lines, and it shares lineCat, lineRex7 and s7Line with both
     * Mitte-Landstrasse entries.
     */
    val flughafenBahnhof = Location.PublicTransportStation(
        id = "vao:430470800",
        position = Position(48.120560, 16.563659),
        name = "Flughafen Wien Bahnhof",
        prefix = "vao",
        city = "Wien",
        lines = listOf(FakeLines.lineRgj, FakeLines.lineRj, FakeLines.lineRjx, FakeLines.lineCat, FakeLines.lineRex7, FakeLines.s7Line),
        displayType = MapMarkerStyle.Pin
    )
    /**
     * This entry has the same id, position and line list as mitteLandstrasse below; only the name
     * differs, ending in ", Wien". Its twenty lines make it the longest list of any station here.
     */
    val mitteLandstrasseWithCity = Location.PublicTransportStation(
        id = "vao:490074300",
        position = Position(48.206048, 16.384584),
        name = "Wien Mitte-Landstrasse, Wien",
        prefix = "vao",
        city = "Wien",
        lines = listOf(FakeLines.lineR, FakeLines.lineCat, FakeLines.lineR1, FakeLines.lineR2, FakeLines.lineR3, FakeLines.lineRex1, FakeLines.lineRex2, FakeLines.lineRex3, FakeLines.lineRex7, FakeLines.lineRex9, FakeLines.lineS1, FakeLines.lineS2, FakeLines.s3Line, FakeLines.s7Line, FakeLines.u3Line, FakeLines.u4Line, FakeLines.line1, FakeLines.lineO, FakeLines.line74A, FakeLines.lineN75),
        displayType = MapMarkerStyle.Pin
    )
    val mitteLandstrasse = Location.PublicTransportStation(
        id = "vao:490074300",
        position = Position(48.206048, 16.384584),
        name = "Wien Mitte-Landstrasse",
        prefix = "vao",
        city = "Wien",
        lines = listOf(FakeLines.lineR, FakeLines.lineCat, FakeLines.lineR1, FakeLines.lineR2, FakeLines.lineR3, FakeLines.lineRex1, FakeLines.lineRex2, FakeLines.lineRex3, FakeLines.lineRex7, FakeLines.lineRex9, FakeLines.lineS1, FakeLines.lineS2, FakeLines.s3Line, FakeLines.s7Line, FakeLines.u3Line, FakeLines.u4Line, FakeLines.line1, FakeLines.lineO, FakeLines.line74A, FakeLines.lineN75),
        displayType = MapMarkerStyle.Pin
    )

    // Stephansplatz variants: same station, named with and without the city
    val stephansplatzWithLines = Location.PublicTransportStation(
        id = "vao:490132000",
        position = Position(48.208133, 16.371631),
        name = "Stephansplatz, Wien",
        prefix = "vao",
        city = "Wien",
        lines = listOf(FakeLines.u1Line, FakeLines.u3Line, FakeLines.line1A, FakeLines.line2A, FakeLines.line3A),
        displayType = MapMarkerStyle.Pin
    )
    /**
     * This entry matches stephansplatzWithLines field for field except the name, so both carry the
     * same five lines even though only the other one's name mentions lines.
     */
    val stephansplatzShort = Location.PublicTransportStation(
        id = "vao:490132000",
        position = Position(48.208133, 16.371631),
        name = "Stephansplatz",
        prefix = "vao",
        city = "Wien",
        lines = listOf(FakeLines.u1Line, FakeLines.u3Line, FakeLines.line1A, FakeLines.line2A, FakeLines.line3A),
        displayType = MapMarkerStyle.Pin
    )
}
