package location

/**
 * The operators of lines and mobility offers that the app tells apart (see
 * app/extensions/TransportMap.kt, which maps a line's operator text to one of them).
 */
enum class TransportOperator {
    AST_LM,
    CAR2GO,
    CAT,
    CIRC,
    CITY_BIKE,
    DRIVE_NOW,
    EASY_WAY,
    EUROP_CAR,
    NEXT_BIKE,
    OEBB,
    P31300,
    P40100,
    PARKING,
    QUANDO_GRAZ,
    RAIL_AND_DRIVE,
    SHARE_NOW,
    SIXT,
    TAXI,
    TIER,
    TIM,
    VIENNA_AIRPORT_LINE,
    WEST_BAHN,
    WE_CHARGING,
    WIENER_LINIEN,
    WI_PARK,
    WLB,
    WM_STATIONS,
}
