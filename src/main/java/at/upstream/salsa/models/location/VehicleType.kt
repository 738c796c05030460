package at.upstream.salsa.models.location

/**
 * Means of transport of a line in the shop's location search (ApiVehicleTypeMapper maps them to
 * the API's names).
 */
enum class VehicleType {
    METRO,
    TRAM,
    BUS_CITY,
    WLB,
    TRAIN_S,
    BUS_NIGHT,
    TRAIN,
    TRAIN_REGION,
    TRAIN_MOUNTAIN,
    TRAIN_COG,
    TRAIN_AIRPORT,
    TRAIN_MOTORAIL,
    TRAIN_IC,
    TRAIN_ICE,
    BUS,
    BUS_REMOTE,
    BUS_FAST,
    BUS_EXPRESS,
    BUS_REGION,
    BUS_TROLLEY,
    BUS_CALL,
    BUS_TAXI,
    BUS_SHUTTLE,
    BUS_ADDITIONAL,
    BUS_REPLACEMENT,
    BUS_AIRPORT,
    AST,
    TAXI,
    SHIP,
    CAR,
    BIKE,
    WALK,
    OTHER,
    ELEVATOR,
    CHANGE,
    REPLACEMENT_VEHICLE,
    CABLE_CAR,
    STAY_IN,
    BUS_BIKE;

    companion object {
        /** The rail types (TRAIN and TRAIN_*). */
        fun trainTypes(): Set<VehicleType> = values().filter { it == TRAIN || it.name.startsWith("TRAIN_") }.toSet()

        /** The bus types (BUS and BUS_*). */
        fun busTypes(): Set<VehicleType> = values().filter { it == BUS || it.name.startsWith("BUS_") }.toSet()

        /** The taxi types: taxi, shared call taxi (AST) and taxi bus. */
        fun taxiTypes(): Set<VehicleType> = setOf(TAXI, AST, BUS_TAXI)

        /** Besides TRAM, the types whose line takes the operator's colour (ColorUtil: a WLB line gets its own colours). */
        fun operatorColoredTypes(): Set<VehicleType> = setOf(SHIP, CABLE_CAR) + busTypes()
    }
}
