package at.upstream.route.api.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only type has no default, so JSON must supply it.
 */
@JsonClass(generateAdapter = true)
data class PublicTransportLine(
    val id: String = "",
    val name: String? = "",
    val operator: at.upstream.route.api.model.Operator? = null,
    val type: PublicTransportLineType,
    val status: Set<LineStatus> = emptySet(),
    val trips: Set<Trip> = emptySet(),
    val style: Style? = null,
) {
    /** The state of a line: running normally or affected by a disruption. */
    enum class LineStatus {
        @Json(name = "disrupted")
        Disrupted,

        @Json(name = "news")
        News,
    }

    /** Operators that get their own line icons, by the operator id the backend sends. */
    enum class Operator(val code: String) {
        WienerLokalBahn("wlb"),
        WienerLokalBahnBeam("wlb-beam"),
        OesterreichischeBundesBahn("oebb"),
        WestBahn("westbahn"),
        CityAirportTrain("cat"),
    }

    /** The line's operator read as a known one; null for any other operator. */
    val transportOperator: Operator?
        get() = Operator.entries.firstOrNull { it.code == operator?.id }

    /** The line's type code read as a known type. */
    val resolvedType: ResolvedPublicTransportLineType
        get() = type.resolved

    /** Known line types with their route type codes. */
    enum class ResolvedPublicTransportLineType(val code: Int) {
        Bus(700),
        BusTrolley(800),
        BusNight(705),
        BusRemote(200),
        BusTaxi(715),
        Train(100),
        TrainICE(101),
        TrainIC(102),
        TrainRegion(106),
        TrainS(109),
        RackRail(116),
        Rail(103),
        Tram(900),
        Ship(1000),
        Metro(400),
        Funicular(1400),
        Taxi(1500),
        Unknown(0);

        companion object {
            val busTypes = setOf(Bus, BusTrolley, BusNight, BusRemote, BusTaxi)
            val tramTypes = setOf(Tram)
            val trainTypes = setOf(Train, TrainICE, TrainIC, TrainRegion, TrainS, RackRail, Rail)

            fun fromCode(code: Int): ResolvedPublicTransportLineType = entries.firstOrNull { it.code == code } ?: Unknown
        }
    }
}
