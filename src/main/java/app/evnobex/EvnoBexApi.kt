/*
 * Declares the Retrofit endpoints for annual ticket lookup, senior ticket exchange, profile
 * merging and annual ticket registration. Each suspend call returns the raw Retrofit Response, so
 * the caller inspects the status and body itself.
 */
package app.evnobex

import at.upstream.salsa.api.services.entities.subscription.ApiEvnoBexDetails
import at.upstream.salsa.api.services.entities.subscription.ApiMergeProfilesRequest
import at.upstream.salsa.api.services.entities.subscription.ApiRegisterWithEvnoBexRequest
import at.upstream.salsa.api.services.entities.subscription.ApiRegisterWithEvnoBexResponse
import at.upstream.salsa.api.services.entities.ticket.ApiTicketExchangeRequest

import okhttp3.ResponseBody

import retrofit2.Response

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface EvnoBexApi
{
    // A null ticketId drops the query parameter entirely, because Retrofit omits null query
    // values.
    @GET("annual-tickets")
    suspend fun getEvnoBexDetails(@Query("ticketId") ticketId: String?): Response<ApiEvnoBexDetails>

    // The body stays a raw ResponseBody, as it does for mergeProfiles, and nothing here parses it.
    @POST("ticket-exchanges")
    suspend fun createTicketExchange(@Body request: ApiTicketExchangeRequest): Response<ResponseBody>

    @POST("merge-ptnova-profiles")
    suspend fun mergeProfiles(@Body request: ApiMergeProfilesRequest): Response<ResponseBody>

    @POST("annual-ticket-registrations")
    suspend fun registerWithEvnoBex(@Body request: ApiRegisterWithEvnoBexRequest): Response<ApiRegisterWithEvnoBexResponse>
}
