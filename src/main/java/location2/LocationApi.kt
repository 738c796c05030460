/*
 * Retrofit endpoint that posts a location request to beam/location with a fixed header, returning
 * the raw Response so callers can check status and body.
 */
package location2

import at.upstream.salsa.api.services.entities.location.ApiLocationResponse
import at.upstream.salsa.api.services.entities.location.request.ApiLocationRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface LocationApi {

  @Headers("x-SAL-Authorized: local")
  @POST("beam/location")
  suspend fun postLocation(
    @Body locationRequest : ApiLocationRequest,
  ) : Response<ApiLocationResponse>
}
