/*
 * Draws route search results on a Google map and frames the camera around the chosen route.
 * updateRoute is the entry point. It removes everything drawn before and stops unless a route
 * screen is shown. It then starts fresh bounds and passes every route of every category to
 * showRoutes. showRoutes puts the selected route first, and drawRoute renders each leg as a
 * polyline, adding circle and icon markers only for that first route. Every shape added is kept in
 * the two lists so that clearOverlays can remove it.
 */
package at.upstream.citymobil.feature.map

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import at.upstream.citymobil.common.MarkerUtil
import at.upstream.citymobil.common.MapUtil
import at.upstream.citymobil.feature.route.RouteViewModel
import at.upstream.citymobil.feature.route.colorSetForLeg
import at.upstream.citymobil.feature.sellatro.getLegIcon
import at.upstream.citymobil.feature.route.toLatLng
import at.upstream.citymobil.repository.UiRepository
import at.upstream.core.common.Resource
import at.upstream.core.common.dpToPx
import at.upstream.route.api.model.Leg
import at.upstream.route.api.model.Route
import at.wienerlinien.wienmobillab.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Dot
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.RoundCap
import com.google.maps.android.PolyUtil
import at.upstream.route.api.model.RouteCategory
import timber.log.Timber

class RouteMapOverlay(
    private val context: Context,
    private val map: GoogleMap,
    private val routeViewModel: RouteViewModel
) {
    /**
     * Every polyline and marker added to the map is tracked in these two lists so that
     * clearOverlays can remove them.
     */
    private val polylines: MutableList<Polyline> = ArrayList()
    private val markers: MutableList<Marker> = ArrayList()
    /**
     * Replaced on each updateRoute call made on a route screen. Only the points of the selected
     * route's legs are added to it.
     */
    private lateinit var boundsBuilder: LatLngBounds.Builder

    /**
     * Adds a flat circle marker centred on the point, in the given colour and big when isBig is
     * true. It is tracked only if the map returns a marker.
     */
    private fun addPointMarker(point: LatLng, @ColorRes drawableRes: Int, isBig: Boolean) {
        map.addMarker(
            MarkerOptions()
                .position(point)
                .anchor(.5f, .5f)
                .flat(true)
                .icon(
                    BitmapDescriptorFactory.fromBitmap(
                        MarkerUtil.createCircleBitmap(
                            isBig,
                            ContextCompat.getColor(
                                context,
                                drawableRes
                            )
                        )
                    )
                )
        )?.apply { markers.add(this) }
    }

    /**
     * Decodes the leg's encoded polyline. The selected route is drawn 6 dp wide, at z-index 1 and
     * in the leg's own colour, and it is not clickable. The other routes are drawn 3 dp wide, at
     * z-index 0 and in route_not_selected, and they are clickable.
     */
    private fun addLegPolyline(routeId: String, leg: Leg, isSelected: Boolean) {
        val polyline = PolyUtil.decode(leg.polyline)
        val polylineOptions = PolylineOptions()
            .addAll(polyline)
            .width(dpToPx(if (isSelected) 6 else 3).toFloat())
            .zIndex(if (isSelected) 1f else 0f)
            .clickable(!isSelected)
            .color(
                ContextCompat.getColor(
                    context,
                    if (isSelected) {
                        // colorSetForLeg is asserted non-null, so a selected leg without a colour
                        // set throws.
                        leg.colorSetForLeg()!!.colorRes
                    } else {
                        R.color.route_not_selected
                    }
                )
            )

        // Walk and transfer legs of the selected route become dotted with 2 dp gaps and round
        // caps. Every leg of the other routes stays solid.
        if (isSelected && (leg is Leg.WalkLeg || leg is Leg.TransferLeg)) {
            polylineOptions.pattern(
                listOf(
                    Dot(),
                    Gap(dpToPx(2).toFloat())
                )
            )
            polylineOptions.endCap(RoundCap())
            polylineOptions.startCap(RoundCap())
        }

        polylines.add(
            map.addPolyline(polylineOptions)
                .apply {
                    // The tag carries the route uuid, so a clicked polyline can be traced back to
                    // its route.
                    tag = routeId
                }
        )

        // Only the selected route feeds the bounds, so the camera frames that route and not the
        // alternatives.
        if (isSelected) {
            polyline.forEach {
                boundsBuilder.include(it)
            }
        }
    }

    private fun addLegMarker(point: LatLng, leg: Leg) {
        addMarker(point, MapUtil.createTintedBitmapDescriptor(context, leg.getLegIcon))
    }

    /**
     * With the anchor at (0.25, 1), the point sits at the bottom edge of the image, a quarter of
     * the way in from the left.
     */
    private fun addMarker(point: LatLng, pin: BitmapDescriptor, zIndex: Float = 0f) {
        map.addMarker(
            MarkerOptions()
                .position(point)
                .anchor(0.25f, 1f)
                .icon(pin)
                .zIndex(zIndex)
        )?.apply { markers.add(this) }
    }

    private fun drawRoute(
        route: Route,
        sortCriteria: RouteViewModel.RouteSort,
        isSelected: Boolean
    ) {
        // For the selected route, each leg's start also gets a circle in the leg's colour, big
        // only for the first leg (i == 0), plus the leg's icon.
        route.legs.forEachIndexed { i, leg ->
            addLegPolyline(route.uuid, leg, isSelected)
            if (isSelected) {
                addPointMarker(leg.from.position.toLatLng(), leg.colorSetForLeg()!!.colorRes, i == 0)
                addLegMarker(leg.from.position.toLatLng(), leg)
            }
        }
        // The destination gets a big primary-colour circle and a flag marker built from the route
        // and sort criteria. The flag sits at z-index 20, above the leg markers, which are at 0.
        if (isSelected) {
            addPointMarker(route.to.position.toLatLng(), R.color.colorPrimary, true)
            addMarker(
                route.to.position.toLatLng(),
                MarkerUtil.createRouteMarker(
                    context,
                    R.drawable.flag_destination_normal,
                    R.drawable.shadow_destination_normal,
                    route,
                    sortCriteria
                ),
                20f
            )
        }
    }

    fun clearOverlays() {
        // Shapes are removed from the map before the lists are cleared, because after clearing the
        // references to them are lost.
        polylines.forEach(Polyline::remove)
        markers.forEach(Marker::remove)
        polylines.clear()
        markers.clear()
    }

    private fun showRoutes(
        routes: List<Route>,
        selectedRouteId: String?,
        sortCriteria: RouteViewModel.RouteSort,
        displayRoutesNumber: Int
    ) {
        // The selected route comes first, followed by the other routes up to the display limit
        val sortedRoute = routes
            .filter { it.uuid == selectedRouteId }
            .toMutableList()

        val filtered = routes.filter { it.uuid != selectedRouteId }
        // With a limit of 3 and the selected route found, two other routes are added. If the id is
        // null or matches nothing, the list starts empty, three others are taken, and the first of
        // them is drawn as selected.
        sortedRoute.addAll(filtered.take(displayRoutesNumber - sortedRoute.size))

        sortedRoute.forEachIndexed { index, route ->
            drawRoute(route, sortCriteria, index == 0)
        }

        updateCameraBounds()
    }

    fun updateCameraBounds() {
        // Runs only when something was drawn. Building bounds or animating the camera can throw,
        // for example before the map has been laid out, so any error is only logged.
        if (polylines.isNotEmpty()) {
            try {
                map.animateCamera(
                    CameraUpdateFactory.newLatLngBounds(
                        boundsBuilder.build(),
                        context.resources.getDimensionPixelSize(R.dimen.map_bounds_padding)
                    )
                )
            } catch (e: Throwable) {
                Timber.e(e, "updateCameraBounds: Error building bounds")
            }
        }
    }

    fun updateRoute(
        result: Resource<Map<RouteCategory, List<Route>>>,
        selectedRoute: String?,
        sortCriteria: RouteViewModel.RouteSort,
        uiScreen: UiRepository.UiScreen
    ) {
        Timber.d("updateRoute $result")
        // Only the Route and RouteDetail screens draw anything. RouteDetail shows one route, and
        // Route shows up to three.
        val isRouteScreen =
            listOf(UiRepository.UiScreen.Route, UiRepository.UiScreen.RouteDetail).contains(uiScreen)
        val maxShownRoutes =
            if (uiScreen == UiRepository.UiScreen.RouteDetail) 1 else 3
        // Clearing runs before the screen check, so switching to another screen also removes old
        // drawings.
        clearOverlays()
        if (!isRouteScreen) return

        boundsBuilder = LatLngBounds.builder()

        // A non-success result leaves the map empty. A success flattens all categories into one
        // list, in the map's iteration order.
        if (result is Resource.Success<Map<RouteCategory, List<Route>>>) {
            showRoutes(
                result.data.values.flatten(),
                selectedRoute,
                sortCriteria,
                maxShownRoutes
            )
        }
    }
}
