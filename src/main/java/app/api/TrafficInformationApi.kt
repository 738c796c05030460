/*
 * Declares one Retrofit suspend call that fetches a traffic information entry, with the id as a
 * path segment.
 */
package app.api

import at.upstream.sellatro.resource.api.model.TrafficInformationResponse
import retrofit2.http.GET
import retrofit2.http.Path

interface TrafficInformationApi {

  @GET("/traffic-information/{trafficInformationId}")
  suspend fun fetchTrafficInformation(
    @Path("trafficInformationId")
    id: String,
  ): TrafficInformationResponse
}
