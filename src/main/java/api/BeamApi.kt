/*
 * Declares the Retrofit endpoints under the beam path for tenant setup, locations and location
 * details, traffic info, line data, terminal stops and the minimum app version. Every call except
 * fetchLinebead returns an RxJava Single, which sends the request only when subscribed. The Single
 * then emits the decoded response or an error.
 */
package api

import at.upstream.citymobil.api.model.lines.request.LinebeadRequest
import at.upstream.citymobil.api.model.lines.request.LinesRequest
import at.upstream.citymobil.api.model.lines.response.LinebeadResponse
import at.upstream.citymobil.api.model.lines.response.LinesResponse
import at.upstream.citymobil.api.model.location.LocationResponse
import at.upstream.citymobil.api.model.location.TerminalStopResponse
import at.upstream.citymobil.api.model.location.detail.request.LocationDetailRequest
import at.upstream.citymobil.api.model.location.detail.response.LocationDetailResponse
import at.upstream.citymobil.api.model.location.request.LocationRequest
import at.upstream.citymobil.api.model.location.request.TerminalStopRequest
import at.upstream.citymobil.api.model.minapp.MinAppVersionResponse
import at.upstream.citymobil.api.model.tenant.InitTenantResponse
import at.upstream.citymobil.api.model.trafficinfos.request.TrafficInfoRequest
import at.upstream.citymobil.api.model.trafficinfos.response.TrafficInfoResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.POST

interface BeamApi {

    @GET("beam/initTenant")
    fun initTenant(): Single<InitTenantResponse>

    @POST("beam/location")
    fun getLocation(@Body request: LocationRequest): Single<LocationResponse>

    @POST("beam/locationDetail")
    fun getLocationDetail(@Body request: LocationDetailRequest): Single<LocationDetailResponse>

    @POST("beam/trafficInfo")
    fun getTrafficInfo(@Body request: TrafficInfoRequest): Single<TrafficInfoResponse>

    /**
     * Same endpoint as fetchLinebead, wrapped in Single for reactive callers.
     */
    @POST("beam/linebead")
    fun getLinebead(@Body line: LinebeadRequest): Single<LinebeadResponse>

    /**
     * As a suspend function it must be called from a coroutine. It returns the body directly and
     * throws on a failed or non-2xx response instead of emitting an error.
     */
    @POST("beam/linebead")
    suspend fun fetchLinebead(@Body line: LinebeadRequest): LinebeadResponse

    @POST("beam/line/terminalstops")
    fun getTerminalStops(@Body request: TerminalStopRequest): Single<TerminalStopResponse>

    @POST("beam/lines")
    fun getLines(@Body lines: LinesRequest): Single<LinesResponse>

    /**
     * The key is inserted into the path segment and URL-encoded, since the Path annotation is not
     * marked as encoded.
     */
    @GET("beam/minAppVersion/{applicationKey}")
    fun getMinAppVersion(
        @Path("applicationKey") applicationKey: String
    ): Single<MinAppVersionResponse>
}
