/*
 * Tests what RealRouteRepository.fetchRoutes sends for given route settings, using a RouteApi fake
 * whose searchRoutes records some of each call's parameters under its modality. Every other API
 * method throws AssertionError, so a call to any of them fails the test. search() clears the
 * record, turns the tabs into modes with RouteHelper, runs fetchRoutes between two fixed locations
 * with the RoutingConfig below, and blocks until it completes. The tests then read the record's
 * keys to see which modalities were requested, and its values to see the parameters.
 */
package at.upstream.route.repository

import app.route.RouteSearchTime
import at.upstream.citymobil.feature.route.RouteHelper
import at.upstream.citymobil.feature.route.RouteViewModel.RouteTab
import at.upstream.route.RouteFilterOption
import at.upstream.route.api.RouteApi
import at.upstream.route.api.model.Route
import at.upstream.route.api.model.RouteResponse
import at.upstream.route.api.model.offer.RouteOfferResponse
import io.reactivex.rxjava3.core.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneOffset
import route.prefs.RouteFilterConfig
import route.prefs.RoutePreferences
import routing.RoutingConfig

/** What the route settings make of the routing requests (RealRouteRepository). */
class RouteRequestRulesTest {

    /**
     * Keyed by modality, so a repeated modality would keep only its last request, and the key set
     * lists which modalities were searched.
     */
    private val requests = mutableMapOf<String, Map<String, Any?>>()

    private val api = object : RouteApi {
        override fun getRoute(modality: String, origin: String, destination: String, departureTime: String?, arrivalTime: String?,
                              walkSpeed: String?, maxTransfers: Int?, wheelchairAccessible: Boolean?, embed: String?) = throw AssertionError()

        override fun searchRoutes(modality: String, originLocation: String, destinationLocation: String, departAt: String?, arriveBy: String?,
                                  sorting: String?, transfers: Int?, wheelchairAccessible: Boolean?, disabledModes: String?,
                                  nearbyDisabledModes: String?, trafficInformation: String?, max_routes: Int?): Single<RouteResponse> {
            // Records only the time, transfer, disabled-mode and route-count parameters, and these
            // are all the tests compare.
            requests[modality] = mapOf("departAt" to departAt, "arriveBy" to arriveBy, "transfers" to transfers,
                "disabledModes" to disabledModes, "maxRoutes" to max_routes)
            // An empty response is enough for the repository's Single to complete, so blockingGet
            // returns.
            return Single.just(RouteResponse())
        }

        override fun fetchRouteByReference(modality: String, resultReference: String, trafficInformation: String?, maximumRoutes: Int?) =
            throw AssertionError()

        override fun fetchRouteOffers(route: Route): Single<RouteOfferResponse> = throw AssertionError()
    }

    /**
     * The disabled modes in a request are taken against these options: three for public transport,
     * two for bikes and two for cars.
     */
    private val config = RoutingConfig(
        ptRouteFilters = listOf(RouteFilterOption.Metro, RouteFilterOption.Tram, RouteFilterOption.BusCity).map { RouteFilterConfig(it) },
        bikeRouteFilters = listOf(RouteFilterOption.OwnBike, RouteFilterOption.Nextbike).map { RouteFilterConfig(it) },
        carRouteFilters = listOf(RouteFilterOption.OwnCar, RouteFilterOption.Taxi).map { RouteFilterConfig(it) },
    )

    /**
     * Only the change count and the disabled public transport and bike options vary between tests,
     * while walk speed stays Normal and no car option is off.
     */
    private class Settings(
        override var changeCount: RoutePreferences.ChangeCount,
        override var disabledPTRouteOptions: List<RouteFilterOption>,
        override var disabledBikeRouteOptions: List<RouteFilterOption>,
    ) : RoutePreferences {
        override var walkSpeed = RoutePreferences.WalkSpeed.Normal
        override var disabledCarRouteOptions = emptyList<RouteFilterOption>()
    }

    /**
     * A fixed time with an offset, whose toString() is what a request must carry verbatim.
     */
    private val time = OffsetDateTime.of(2026, 12, 16, 8, 0, 0, 0, ZoneOffset.ofHours(1))

    private fun search(settings: RoutePreferences, tabs: List<RouteTab>, searchTime: RouteSearchTime) {
        requests.clear()
        RealRouteRepository(api).fetchRoutes(
            tabs.flatMap { RouteHelper.getModesForTab(it) }, RouteLocation.Location("48.2,16.36"), RouteLocation.Location("48.21,16.37"),
            searchTime, null, settings, config, null
        ).blockingGet()
    }

    @Test
    fun `the settings limit the changes, the public transport modes and the bike routing`() {
        search(Settings(RoutePreferences.ChangeCount.One, listOf(RouteFilterOption.Tram), listOf(RouteFilterOption.OwnBike)),
            listOf(RouteTab.PT, RouteTab.Bike), RouteSearchTime(false, false, time))
        // own bike switched off: no bicycle routes, only the shared bikes'
        assertEquals(setOf("public-transport", "nearby-bicycle"), requests.keys)
        val pt = requests.getValue("public-transport")
        // ChangeCount.One reaches the API as transfers = 1.
        assertEquals(1, pt["transfers"])
        // once a mode is off, the request names the modes still on
        assertEquals("bus-city,metro", pt["disabledModes"])
        // RouteSearchTime(false, false, time) sends the time as arriveBy and leaves departAt null.
        assertEquals(time.toString(), pt["arriveBy"])
        assertNull(pt["departAt"])
        // The route count is 3 here and with the other settings in the next test.
        assertEquals(3, pt["maxRoutes"])
    }

    @Test
    fun `with nothing switched off the requests leave the modes and changes open, and all modes off asks for no public transport`() {
        search(Settings(RoutePreferences.ChangeCount.Unlimited, emptyList(), emptyList()), listOf(RouteTab.PT, RouteTab.Bike),
            RouteSearchTime(true, true, time))
        // With the own bike allowed, the Bike tab requests both bicycle and nearby-bicycle.
        assertEquals(setOf("public-transport", "bicycle", "nearby-bicycle"), requests.keys)
        // Unlimited changes send no transfers, no disabled option sends no disabledModes, and
        // RouteSearchTime(true, true, time) sends neither time.
        assertEquals(mapOf("departAt" to null, "arriveBy" to null, "transfers" to null, "disabledModes" to null, "maxRoutes" to 3),
            requests.getValue("public-transport"))

        // With all three public transport options off, the repository sends no request at all,
        // rather than one with every mode disabled.
        search(Settings(RoutePreferences.ChangeCount.Unlimited, config.ptRouteFilters.map { it.routeOption }, emptyList()),
            listOf(RouteTab.PT), RouteSearchTime(false, true, time))
        assertEquals(emptySet<String>(), requests.keys)
    }
}
