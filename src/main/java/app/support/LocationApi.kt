/*
 * Retrofit interface that posts a LocationRequest body to beam/location and emits one
 * LocationResponse or an error.
 */
package app.support

import at.upstream.citymobil.api.model.location.LocationResponse
import at.upstream.citymobil.api.model.location.request.LocationRequest
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.POST

interface LocationApi {
    @POST("beam/location")
    fun fetchLocation(@Body request: LocationRequest): Single<LocationResponse>
}
