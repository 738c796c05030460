package at.upstream.salsa.repositories

import at.upstream.salsa.api.services.entities.ticket.ApiTicketPdfResponse
import io.reactivex.rxjava3.functions.Function

/**
 * Lets the PDF response be passed straight into an Rx map. The URL is returned as is, with no
 * checks.
 */
object TicketPdfUrlMapper : Function<ApiTicketPdfResponse, String> {
    /**
     * Extract the PDF URL from the API response.
     *
     * @param response API response with PDF URL
     * @return The PDF URL.
     */
    fun toPdfUrl(response: ApiTicketPdfResponse): String {
        return response.url
    }

    override fun apply(response: ApiTicketPdfResponse): String = toPdfUrl(response)
}
