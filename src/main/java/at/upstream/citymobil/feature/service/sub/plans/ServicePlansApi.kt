/*
 * Declares the Retrofit endpoint that fetches the public transport maps as a single-result RxJava
 * stream.
 */
package at.upstream.citymobil.feature.service.sub.plans

import at.upstream.citymobil.api.model.service.transportmaps.PublicTransportMaps
import retrofit2.http.GET
import io.reactivex.rxjava3.core.Single

interface ServicePlansApi {
    @GET("/public-transport-maps")
    fun getTransportMaps(): Single<PublicTransportMaps>
}
