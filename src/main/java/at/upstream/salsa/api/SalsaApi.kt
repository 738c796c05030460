/*
 * Declares the backend's HTTP endpoints as a Retrofit interface: profile, pricing offers and
 * configurators, orders and invoices, tickets and their cancellation, document uploads and IBAN
 * handling. Retrofit generates the implementation, and each method returns an RxJava Single,
 * Completable or Observable that performs the request when subscribed. Endpoints tagged with the
 * x-SAL-Authorized header are sent by SalsaAuthInterceptor with the app API key instead of a user
 * token, so they also work when nobody is logged in; all other endpoints need a user access token.
 * Return types wrapped in Response give the caller the status code instead of failing on non-2xx
 * replies.
 */
package at.upstream.salsa.api

import at.upstream.salsa.api.services.entities.address.ApiLocationSuggestions
import at.upstream.salsa.api.services.entities.address.ApiLocationSuggestionsRequest
import at.upstream.salsa.api.services.entities.announcement.ApiGetCurrentAnnouncementResponse
import at.upstream.salsa.api.services.entities.configurator.ApiConfigurator
import at.upstream.salsa.api.services.entities.education.ApiEducationalInstitutionResponse
import at.upstream.salsa.api.services.entities.education.ApiEnrollmentVerificationRequest
import at.upstream.salsa.api.services.entities.education.ApiEnrollmentVerificationResponse
import at.upstream.salsa.api.services.entities.invoice.ApiCreateInvoiceResponse
import at.upstream.salsa.api.services.entities.invoice.ApiInvoice
import at.upstream.salsa.api.services.entities.invoice.ApiPutInvoiceRequest
import at.upstream.salsa.api.services.entities.offer.ApiGetGroupedConfiguratorResponse
import at.upstream.salsa.api.services.entities.offer.ApiOffer
import at.upstream.salsa.api.services.entities.offer.pricing.ApiPriceOptionsResponse
import at.upstream.salsa.api.services.entities.order.ApiGetCheckoutSessionResponse
import at.upstream.salsa.api.services.entities.order.ApiOrder
import at.upstream.salsa.api.services.entities.order.ApiOrderRequest
import at.upstream.salsa.api.services.entities.order.ApiOrderResponse
import at.upstream.salsa.api.services.entities.order.ApiOrdersResponse
import at.upstream.salsa.api.services.entities.subscription.ApiEvnoBexPhotoResponse
import at.upstream.salsa.api.services.entities.subscription.ApiCheckIfOrderAllowedRequest
import at.upstream.salsa.api.services.entities.subscription.ApiGetTicketExchangeRequirementsRequest
import at.upstream.salsa.api.services.entities.subscription.ApiGetTicketExchangeRequirementsResponse
import at.upstream.salsa.api.services.entities.subscription.ApiMergeProfilesRequest
import at.upstream.salsa.api.services.entities.subscription.ApiProofOfAgeResponse
import at.upstream.salsa.api.services.entities.subscription.cancellation.ApiCancelEvnoBexSubscriptionRequest
import at.upstream.salsa.api.services.entities.subscription.cancellation.ApiCancelEvnoBexSubscriptionResponse
import at.upstream.salsa.api.services.entities.subscription.cancellation.ApiCancellationDatesResponse
import at.upstream.salsa.api.services.entities.subscription.cancellation.ApiCancellationReasonsResponse
import at.upstream.salsa.api.services.entities.subscription.cancellation.ApiGetContractTerminationResponse
import at.upstream.salsa.api.services.entities.ticket.ApiTicketPayload
import at.upstream.salsa.api.services.entities.ticket.ApiTicketPdfResponse
import at.upstream.salsa.api.services.entities.ticket.ApiTicketResponse
import at.upstream.salsa.api.services.entities.user.ApiAcademicTitlesResponse
import at.upstream.salsa.api.services.entities.user.ApiSetIbanRequest
import at.upstream.salsa.api.services.entities.user.ApiUser

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import okhttp3.MultipartBody

import org.threeten.bp.OffsetDateTime

import photo.ImageSource
import retrofit2.Response

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface SalsaApi {

    /**
     * Sent without a user token, with the time of the previous fetch as since; the Response
     * wrapper lets the caller read the status code rather than getting an error for a non-2xx
     * reply.
     */
    @GET("announcements/current")
    @Headers("x-SAL-Authorized: local")
    fun getCurrentAnnouncement(@Query("since") lastFetchTime: OffsetDateTime): Single<Response<ApiGetCurrentAnnouncementResponse>>

    @GET("profile")
    fun getProfile(): Single<ApiUser>

    /**
     * Sends the whole ApiUser as the body and emits the profile the server answers with.
     */
    @PUT("profile")
    fun updateProfile(@Body apiUser: ApiUser): Single<ApiUser>

    /**
     * Completable: success means a 2xx reply and no body is read; any non-2xx reply arrives as an
     * error.
     */
    @POST("merge-ptnova-profiles")
    fun mergePtNovaProfiles(@Body apiMergeProfilesRequest: ApiMergeProfilesRequest): Completable


    // PRICING
    @GET("configurable-offers")
    @Headers("x-SAL-Authorized: local")
    fun getConfigurableOffers(@Query("configuratorId") configuratorId: String): Single<ApiPriceOptionsResponse>


    // ORDERS
    @POST("check-addresses")
    fun checkAddresses(@Body apiLocationSuggestionsRequest: ApiLocationSuggestionsRequest): Single<ApiLocationSuggestions>

    /**
     * orderId fills the path; callers that leave out query send embed=tickets, so the order is
     * requested with its tickets embedded.
     */
    @GET("orders/{orderId}")
    fun getOrderDetails(
        @Path("orderId") orderId: String,
        @Query("embed") query: String = "tickets"
    ): Single<ApiOrder>

    /**
     * Retrofit leaves null query arguments out of the URL, so a first page can be asked for with
     * only limit, and later pages with the before or after cursor.
     */
    @GET("orders")
    fun getOrders(
        @Query("fromDate") fromDate: OffsetDateTime?,
        @Query("toDate") toDate: OffsetDateTime?,
        @Query("before") before: String?,
        @Query("after") after: String?,
        @Query("limit") limit: Int
    ): Single<ApiOrdersResponse>

    /**
     * Same endpoint as getOrders, but the date range is required and there are no paging cursors.
     */
    @GET("orders")
    fun getOrdersByDateRange(
        @Query("fromDate") fromDate: OffsetDateTime,
        @Query("toDate") toDate: OffsetDateTime,
        @Query("limit") limit: Int
    ): Single<ApiOrdersResponse>

    /**
     * Completable: the reply body is ignored, only success or failure of the PUT reaches the
     * caller.
     */
    @PUT("invoices/{invoiceId}")
    fun updateInvoice(
        @Path("invoiceId") invoiceId: String,
        @Body apiPutInvoiceRequest: ApiPutInvoiceRequest
    ): Completable

    /**
     * Wrapped in Response, so a non-2xx reply is delivered with its code instead of failing the
     * Single.
     */
    @GET("invoices/{invoiceId}")
    fun getInvoice(
        @Path("invoiceId") invoiceId: String,
    ): Single<Response<ApiInvoice>>

    /**
     * Uses POST and returns the same ApiTicketPdfResponse type as getTicketPdf below, keyed by
     * order instead of by ticket.
     */
    @POST("orders/{orderId}/pdf")
    fun getOrderPdf(@Path("orderId") orderId: String): Single<ApiTicketPdfResponse>

    @POST("tickets/{ticketId}/pdf")
    fun getTicketPdf(@Path("ticketId") ticketId: String): Single<ApiTicketPdfResponse>

    @POST("orders")
    fun createOrder(@Body apiOrderRequest: ApiOrderRequest): Single<ApiOrderResponse>

    /**
     * No body is sent: the invoice is created for the order named in the path.
     */
    @POST("orders/{orderId}/invoices")
    fun createOrderInvoice(
        @Path("orderId") orderId: String
    ): Single<ApiCreateInvoiceResponse>


    /**
     * Takes no arguments and sends no body; the session comes back in the reply.
     */
    @POST("checkout-sessions")
    fun createCheckoutSession(): Single<ApiGetCheckoutSessionResponse>

    /**
     * Sent without a user token; validFrom goes in the query string, and Retrofit's Observable
     * emits this one reply and then completes.
     */
    @GET("offers/{productId}")
    @Headers("x-SAL-Authorized: local")
    fun getOffer(
        @Path("productId") productId: String,
        @Query("validFrom") validFrom: OffsetDateTime
    ): Observable<ApiOffer>

    @GET("tickets")
    fun getTickets(): Single<ApiTicketResponse>

    /**
     * Cursor paging: after continues from a previous page and limit caps the page size, while
     * getRecentTicketHistory asks for the first page with no cursor.
     */
    @GET("tickethistory")
    fun getTicketHistory(@Query("after") after: String, @Query("limit") amount: Int): Single<ApiTicketResponse>

    @GET("tickethistory")
    fun getRecentTicketHistory(@Query("limit") amount: Int): Single<ApiTicketResponse>

    @GET("tickets/{id}/cancellation-dates")
    fun getCancellationDates(@Path("id") ticketId: String): Single<ApiCancellationDatesResponse>

    /**
     * cancelAt defaults to null and is then left out of the query string.
     */
    @GET("tickets/{id}/cancellation-reasons")
    fun getTicketCancellationReasons(@Path("id") ticketId: String, @Query("cancelAt") cancelAt: OffsetDateTime? = null): Single<ApiCancellationReasonsResponse>

    @GET("tickets/{ticketId}/contract-termination")
    fun getContractTermination(@Path("ticketId") ticketId: String): Single<ApiGetContractTerminationResponse>

    @POST("ticket-exchanges/requirements")
    fun getTicketExchangeRequirements(
        @Body originalTicketIds: ApiGetTicketExchangeRequirementsRequest
    ): Single<ApiGetTicketExchangeRequirementsResponse>

    @GET("tickets/{ticketId}/html")
    fun getTicketHtml(@Path("ticketId") ticketId: String): Single<ApiTicketPayload>

    /**
     * Unless a source is given, the default ImageSource value is sent; the Response wrapper
     * exposes the status code and the Observable emits once.
     */
    @GET("documents/portraits")
    fun getEvnoBexUserPhoto(
        @Query("source") source: String = ImageSource.PTNOVA.value,
    ): Observable<Response<ApiEvnoBexPhotoResponse>>


    /**
     * This and the two configurator lookups below are sent without a user token.
     */
    @GET("grouped-configurators")
    @Headers("x-SAL-Authorized: local")
    fun getGroupedConfigurators(): Single<ApiGetGroupedConfiguratorResponse>


    @GET("configurators")
    @Headers("x-SAL-Authorized: local")
    fun getConfigurators(@Query("productId") productId: String): Single<ApiConfigurator>

    @GET("configurators/{configuratorId}")
    @Headers("x-SAL-Authorized: local")
    fun getConfigurator(
        @Path("configuratorId") configuratorId: String
    ): Single<ApiConfigurator>

    @DELETE("addresses/{addressId}")
    fun deleteAddress(
        @Path("addressId") addressId: String
    ): Completable

    /**
     * The image goes as one multipart part, while asOrderPreparation travels in the query string
     * rather than in the multipart body.
     */
    @Multipart
    @POST("documents/portraits")
    fun uploadPortrait(
        @Part image: MultipartBody.Part,
        @Query("asOrderPreparation") asOrderPreparation: Boolean
    ): Completable

    /**
     * Same multipart upload as uploadPortrait, without the query flag.
     */
    @Multipart
    @POST("documents/proof-of-age")
    fun uploadProofOfAge(
        @Part image: MultipartBody.Part
    ): Completable

    /**
     * The outcome is read from the status code: the body type is Any, and the Response wrapper
     * keeps non-2xx replies from turning into errors.
     */
    @POST("annual-ticket-order-check")
    fun checkEvnoBexOrderAllowed(
        @Body apiCheckIfOrderAllowedRequest: ApiCheckIfOrderAllowedRequest
    ): Single<Response<Any>>

    /***
     * Verifies current enrollment status of the user.
     */
    @POST("enrollment-verifications")
    fun verifyEnrollment(
        @Body enrollmentRequest: ApiEnrollmentVerificationRequest,
        @Query("configuratorId") configuratorId: String
    ): Single<ApiEnrollmentVerificationResponse>

    /**
     * Sent without a user token, like the educational institutions list below.
     */
    @GET("academic-titles")
    @Headers("x-SAL-Authorized: local")
    fun getAcademicTitles(): Single<ApiAcademicTitlesResponse>


    @GET("educational-institutions")
    @Headers("x-SAL-Authorized: local")
    fun getEducationalInstitutions(): Single<ApiEducationalInstitutionResponse>

    @POST("annual-ticket-cancellations")
    fun cancelEvnoBexSubscription(@Body apiCancelEvnoBexSubscriptionRequest: ApiCancelEvnoBexSubscriptionRequest): Single<ApiCancelEvnoBexSubscriptionResponse>

    /**
     * Sends the IBAN in the body, whereas validateIban puts it in the URL path.
     */
    @PUT("profiles/iban")
    fun setIban(@Body apiSetIbanRequest: ApiSetIbanRequest): Completable

    /**
     * No body is read: completion means a 2xx reply, and any other status arrives as an error.
     */
    @GET("iban/{iban}/validation")
    fun validateIban(@Path("iban") iban: String): Completable

    @GET("proof-of-age-presence")
    fun getProofOfAgePresence(): Single<ApiProofOfAgeResponse>

    /***
     * Fetches events filtered by type and status, both fixed in the query string:
     * completed annual-ticket synchronisation events.
     */
    @GET("events?type=annual-ticket.synchronisation&status=COMPLETED")
    fun getSynchronisationEvents(): Completable

    companion object
}
