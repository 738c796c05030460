/*
 * Converts route-API models (vehicles, locations and route items) into MapPoi values for the map,
 * copying id, provider, position and type and choosing a display name per kind. Location kinds are
 * dispatched by a when, and stations, car parks, taxi stands and points of interest all fold into
 * LocationPoi. The route-item mappers always draw a plain pin. Because MapPoi equality uses only
 * the id, the id chosen here decides which POIs later collapse into one.
 */
package app.poi

import at.upstream.route.api.model.DetailBlock
import at.upstream.route.api.model.Location
import at.upstream.route.api.model.Vehicle
import at.upstream.route.api.model.MapMarkerStyle

/**
 * The vehicle id becomes the POI id. The name falls back to an empty string when there is no preview
 * or the preview has no title.
 */
fun Vehicle.toVehiclePoi(): MapPoi.VehiclePoi =
    MapPoi.VehiclePoi(
        id,
        detailPreview?.title ?: "",
        provider,
        position,
        type,
        displayType,
        detailPreview
    )
/**
 * The when has no else branch, so as an expression it must cover every Location subtype; a new
 * subtype will not compile until it gets a branch here. Transit stops and bicycle stations join
 * name and municipality, so name Central with municipality Northtown gives "Central, Northtown". A
 * SimpleLocation with a null name makes the !! throw a NullPointerException. A point of interest
 * whose preview is a PartnerBlock shows that block's title, falling back to name when the title is
 * null.
 */
fun Location.toPoi() = when (this) {
    is Location.PublicTransportStation -> MapPoi.PtStopPoi(
        id,
        "$name, $municipality",
        provider,
        position,
        type,
        displayType,
        lines,
    )

    is Location.Address ->
        MapPoi.AddressPoi(
            id,
            name,
            provider,
            position,
            type,
            displayType,
        )

    is Location.SimpleLocation ->
        MapPoi.SimpleLocationPoi(
            id,
            name!!,
            provider,
            position,
            type,
            displayType,
        )

    is Location.BicycleStation ->
        MapPoi.LocationPoi(
            id,
            "$name, $municipality",
            provider,
            position,
            displayType,
            type,
            detailPreview
        )

    is Location.CarStation ->
        MapPoi.LocationPoi(
            id,
            name,
            provider,
            position,
            displayType,
            type,
            detailPreview
        )

    is Location.PointOfInterest ->
        MapPoi.LocationPoi(
            id,
            if (detailPreview is DetailBlock.PartnerBlock) detailPreview.title ?: name
            else name,
            provider,
            position,
            displayType,
            type,
            detailPreview
        )

    is Location.CarPark ->
        MapPoi.LocationPoi(
            id,
            name,
            provider,
            position,
            displayType,
            type,
            detailPreview
        )

    is Location.TaxiStand ->
        MapPoi.LocationPoi(
            id,
            name,
            provider,
            position,
            displayType,
            type,
            detailPreview
        )
}

/**
 * Unlike Location.toPoi, this fixes the marker style to Pin rather than taking it from the source;
 * name and preview are copied unchanged.
 */
fun RouteItem.LocationItem.toStationPoi(): MapPoi.LocationPoi =
    MapPoi.LocationPoi(
        id = id,
        name = name,
        provider = provider,
        position = position,
        displayType = MapMarkerStyle.Pin,
        type = type,
        detailPreview = detailPreview
    )

/**
 * Same mapping as toStationPoi but for vehicle items, so a vehicle on a route shows as a
 * LocationPoi pin rather than a VehiclePoi.
 */
fun RouteItem.VehicleItem.toRecordPoi(): MapPoi.LocationPoi =
    MapPoi.LocationPoi(
        id = id,
        name = name,
        provider = provider,
        position = position,
        displayType = MapMarkerStyle.Pin,
        type = type,
        detailPreview = detailPreview
    )


/**
 * Builds a pin from values the caller supplies. hrefId becomes the id, which alone decides
 * equality with other POIs; the title becomes the name, and the icon name is stored in provider.
 * Only position and type come from the item, and no preview is kept.
 */
fun RouteItem.toHrefPoi(
    hrefId : String,
    textBlockTitle : String,
    textBlockIconName: String
) : MapPoi.LocationPoi
    = MapPoi.LocationPoi(
        id = hrefId,
    name = textBlockTitle,
    provider = textBlockIconName,
    position = position,
    displayType = MapMarkerStyle.Pin,
    type = type,
    detailPreview = null
)
/**
 * Gives the same result as toHrefPoi, but it can only be called on a LocationItem receiver.
 */
fun RouteItem.LocationItem.toTitledPoi(
    hrefId : String,
    textBlockTitle : String,
    textBlockIconName: String
) : MapPoi.LocationPoi = MapPoi.LocationPoi(
    id = hrefId,
    name = textBlockTitle,
    provider = textBlockIconName,
    position = position,
    displayType = MapMarkerStyle.Pin,
    type = type,
    detailPreview = null
)
