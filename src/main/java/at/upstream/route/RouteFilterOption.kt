package at.upstream.route

/**
 * A means of transport the user can switch off for routing. [modeNames] are the routing API's mode
 * names the option stands for (sent as disabledModes / nearbyDisabledModes).
 */
enum class RouteFilterOption(val modeNames: List<String>, private val title: String) {
    Metro(listOf("metro"), "Metro"),
    STrain(listOf("s-train"), "S-Train"),
    Tram(listOf("tram"), "Tram"),
    BusCity(listOf("bus-city"), "City bus"),
    Train(listOf("train"), "Train"),
    BusRegion(listOf("bus-region"), "Regional bus"),
    BusRemote(listOf("bus-remote"), "Long-distance bus"),
    BusNight(listOf("bus-night"), "Night bus"),
    SharedTaxi(listOf("shared-taxi"), "Shared taxi"),
    Nextbike(listOf("nextbike"), "Nextbike"),
    WienmobilRad(listOf("wienmobil-rad"), "WienMobil Rad"),
    ShareNow(listOf("share-now"), "Share Now"),
    OwnBike(listOf("bicycle"), "Own bike"),
    OwnCar(listOf("car"), "Own car"),
    Taxi(listOf("taxi"), "Taxi");

    /** The name shown next to the option's switch. */
    fun label(): String = title
}
