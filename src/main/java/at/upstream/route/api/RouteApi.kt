/*
 * Declares Retrofit endpoints for route searches and ticket offers, each returning an RxJava
 * Single that emits the decoded body or an error. The modality path segment is a plain string, and
 * the RouteModality constants hold the strings it can take, read through getModality or apiName.
 * Optional parameters default to null, and Retrofit leaves a null query value out of the URL, so
 * callers pass only the filters they need.
 */
package at.upstream.route.api

import at.upstream.route.api.model.Route
import at.upstream.route.api.model.RouteResponse
import at.upstream.route.api.model.offer.RouteOfferResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface RouteApi {

    /**
     * Shares the path of searchRoutes but sends times as departureTime and arrivalTime, transfers
     * as maxTransfers, and adds walkSpeed, so the two methods produce different query strings for
     * the same request.
     */
    @GET("routers/{modality}/routes")
    fun getRoute(
        @Path("modality") modality: String,
        @Query("origin") origin: String,
        @Query("destination") destination: String,
        @Query("departureTime") departureTime: String? = null,
        @Query("arrivalTime") arrivalTime: String? = null,
        @Query("walkSpeed") walkSpeed: String? = null,
        @Query("maxTransfers") maxTransfers: Int? = null,
        @Query("wheelchairAccessible") wheelchairAccessible: Boolean? = null,
        @Query("embed") embed: String? = null
    ): Single<RouteResponse>

    /** Searches routes of one modality; the times are ISO-8601 and at most one of them is set. */
    @GET("routers/{modality}/routes")
    fun searchRoutes(
        @Path("modality") modality: String,
        @Query("origin") originLocation: String,
        @Query("destination") destinationLocation: String,
        @Query("departAt") departAt: String? = null,
        @Query("arriveBy") arriveBy: String? = null,
        @Query("sorting") sorting: String? = null,
        @Query("transfers") transfers: Int? = null,
        @Query("wheelchairAccessible") wheelchairAccessible: Boolean? = null,
        @Query("disabledModes") disabledModes: String? = null,
        @Query("nearbyDisabledModes") nearbyDisabledModes: String? = null,
        @Query("embed") trafficInformation: String? = null,
        @Query("maxRoutes") max_routes: Int? = null,
    ): Single<RouteResponse>

    /** Loads the routes of an earlier search again by its result reference. */
    @GET("routers/{modality}/routes/{resultReference}")
    fun fetchRouteByReference(
        @Path("modality") modality: String,
        @Path("resultReference") resultReference: String,
        @Query("embed") trafficInformation: String? = null,
        @Query("maxRoutes") maximumRoutes: Int? = null,
    ): Single<RouteResponse>

    /** The ways to buy a ticket for a route, for the operators of its lines. */
    @POST("routers/offers")
    fun fetchRouteOffers(@Body route: Route): Single<RouteOfferResponse>

    /**
     * Each constant carries its path value; for example, PT gives "public-transport" and so
     * requests routers/public-transport/routes.
     */
    enum class RouteModality(private val modality: String) {
        PT("public-transport"),
        WALK("walk"),
        BICYCLE("bicycle"),
        CAR("car"),
        TAXI("taxi"),
        NEARBY_BICYCLE("nearby-bicycle"),
        NEARBY_CAR("nearby-car"),
        BICYCLE_AND_PUBLIC_TRANSPORT("bicycle-and-public-transport"),
        PUBLIC_TRANSPORT_CARRYING_BICYCLE("public-transport-carrying-bicycle"),
        CAR_AND_PUBLIC_TRANSPORT("car-and-public-transport");

        // Returns the same string as apiName.
        fun getModality() = modality

        /** The path value of the modality in the routing API. */
        val apiName: String
            get() = modality
    }

    companion object
}
