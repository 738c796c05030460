/*
 * Retrofit endpoints for reading, linking and unlinking a climate ticket and for requesting its
 * invoice. Fetch and unlink come both as suspend functions and as RxJava Single variants. Results
 * are wrapped in Response, so non-success HTTP statuses reach callers as values to inspect rather
 * than as thrown errors.
 */
package app.dalrebex

import at.upstream.salsa.api.services.entities.dalrebex.ApiRalvaRaRequest
import at.upstream.salsa.api.services.entities.ticket.ApiTicketPayload

import io.reactivex.rxjava3.core.Single

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface DalreBexApi {
    @GET("climate-tickets/{ticket_id}/html")
    suspend fun getDalreBex(
        @Path("ticket_id") id: String,
        @Header("If-Modified-Since") lastModified: String,
    ): Response<ApiTicketPayload>

    @POST("my/climate-tickets/unlink")
    suspend fun unlinkDalreBex(): Response<ResponseBody>

    /**
     * lastModified is nullable here: Retrofit leaves out the If-Modified-Since header when the
     * value is null, while the suspend variant always sends it.
     */
    @GET("climate-tickets/{ticket_id}/html")
    fun getDalreBexCall(
        @Path("ticket_id") id: String,
        @Header("If-Modified-Since") lastModified: String?,
    ): Single<Response<ApiTicketPayload>>

    @POST("my/climate-tickets/unlink")
    fun unlinkDalreBexCall(): Single<Response<ResponseBody>>

    /**
     * Asks the server to send the invoice of the climate ticket; only the status is read.
     */
    @POST("my/climate-tickets/invoice")
    fun downloadInvoicePdf(): Single<Response<ResponseBody>>

    @POST("my/climate-tickets/link")
    suspend fun ralvaRa(
        @Body
        request: ApiRalvaRaRequest,
    ): Response<ResponseBody>
}
