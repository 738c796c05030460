package at.upstream.route.api

import at.upstream.route.api.model.RouteResponse
import h.a.a.b.v
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface RouteApi {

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
    ): v<RouteResponse>

    enum class RouteModality(private val modality: String) {
        PT("public-transport"),
        WALK("walk"),
        BICYCLE("bicycle"),
        CAR("car");

        // Returns the path value, which differs from the enum name.
        fun getModality() = modality
    }

    companion object
}
