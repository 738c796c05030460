package apienums

/**
 * Location groups of the shop's location API, in the API's spelling.
 */
@Suppress("EnumEntryName")
enum class ApiGroupType {
    stop,
    station,
    metastation,
    poi,
    subPoi,
    address,
    customerAddress,
    line,
    ticket,
    domain,
    elevator,
    indoor,
    search,
    vehiclePool,
    waypoint,
    tenantUserHome,
    tenantUserWork,
    tenantUserFavorit
}
