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
import gf.x_2
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.POST

interface BeamApi {

    @GET("beam/initTenant")
    fun initTenant(): x_2<InitTenantResponse>

    /**
     * Lookups send their criteria as a JSON body, so they use POST rather than query parameters.
     */
    @POST("beam/location")
    fun getLocation(@Body request: LocationRequest): x_2<LocationResponse>

    @POST("beam/locationDetail")
    fun getLocationDetail(@Body request: LocationDetailRequest): x_2<LocationDetailResponse>

    @POST("beam/trafficInfo")
    fun getTrafficInfo(@Body request: TrafficInfoRequest): x_2<TrafficInfoResponse>

    /**
     * Same endpoint as fetchLinebead, wrapped in x_2 for reactive callers.
     */
    @POST("beam/linebead")
    fun getLinebead(@Body line: LinebeadRequest): x_2<LinebeadResponse>

    /**
     * As a suspend function, Retrofit returns the body directly and throws HttpException on a
     * non-2xx response.
     */
    @POST("beam/linebead")
    suspend fun fetchLinebead(@Body line: LinebeadRequest): LinebeadResponse

    @POST("beam/line/terminalstops")
    fun getTerminalStops(@Body request: TerminalStopRequest): x_2<TerminalStopResponse>

    @POST("beam/lines")
    fun getLines(@Body lines: LinesRequest): x_2<LinesResponse>

    /**
     * applicationKey is URL-encoded into the path and must not be empty.
     */
    @GET("beam/minAppVersion/{applicationKey}")
    fun getMinAppVersion(
        @Path("applicationKey") applicationKey: String
    ): x_2<MinAppVersionResponse>
}
