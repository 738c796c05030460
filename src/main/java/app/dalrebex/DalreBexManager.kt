/*
 * Climate-ticket operations in two styles: the suspend methods return domain results or throw,
 * while the Call-suffixed methods and downloadInvoicePdf hand back raw Single<Response> values for
 * Rx callers to interpret.
 */
package app.dalrebex

import at.upstream.salsa.api.services.entities.ticket.ApiTicketPayload

import io.reactivex.rxjava3.core.Single

import okhttp3.ResponseBody

import org.threeten.bp.LocalDate

import retrofit2.Response

import ticket.TicketPayload

interface DalreBexManager {
    suspend fun getDalreBex(id: String, lastModified: String): TicketPayload

    suspend fun unlinkDalreBex()

    fun getDalreBexCall(id: String, lastModified: String?): Single<Response<ApiTicketPayload>>

    fun unlinkDalreBexCall(): Single<Response<ResponseBody>>

    fun downloadInvoicePdf(): Single<Response<ResponseBody>>

    suspend fun ralvaRa(
        ticketNumber: String,
        birthdate: LocalDate,
        zip: String
    )
}
