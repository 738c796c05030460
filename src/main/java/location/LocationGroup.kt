package location

/**
 * The kinds of location a shop location request asks for (ApiLocationGroupMapper maps them to the
 * API's names).
 */
enum class LocationGroup {
    STOP,
    STATION,
    META_STATION,
    POI,
    SUB_POI,
    ADDRESS,
    CUSTOMER_ADDRESS,
    LINE,
    TICKET,
    DOMAIN,
    ELEVATOR,
    INDOOR,
    SEARCH,
    VEHICLE_POOL,
    WAYPOINT,
    TENANT_USER_HOME,
    TENANT_USER_WORK,
    TENANT_USER_FAVORITE
}
