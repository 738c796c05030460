/*
 * Maps each map point of interest onto the matching RouteItem subtype, copying id, provider,
 * position and type and passing the caller's distance through where the target stores it.
 */
package app.poi

/**
 * Transit stops give null; address and simple points drop distance and detail preview and get a
 * name prefix, so "Main" becomes "Address Poi Main".
 */
fun MapPoi.toRouteItem(distance: Int?): RouteItem? = when (this) {
    is MapPoi.LocationPoi -> RouteItem.LocationItem(
        id = id,
        name = name,
        provider = provider,
        position = position,
        type = type,
        detailPreview = detailPreview,
        distance = distance,
    )
    is MapPoi.VehiclePoi -> RouteItem.VehicleItem(
        id = id,
        name = name,
        provider = provider,
        position = position,
        type = type,
        detailPreview = detailPreview,
        distance = distance,
    )
    is MapPoi.AddressPoi -> RouteItem.AddressItem(
        id = id,
        name = "Address Poi $name",
        provider = provider,
        position = position,
        type = type,
    )
    is MapPoi.PtStopPoi -> null
    is MapPoi.SimpleLocationPoi -> RouteItem.SimpleLocationItem(
        id = id,
        name = "Simple Poi $name",
        provider = provider,
        position = position,
        type = type,
    )
}
