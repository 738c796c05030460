package at.upstream.salsa.repositories

import at.upstream.salsa.api.services.entities.ticket.ApiTicketPdfResponse
import io.reactivex.rxjava3.functions.Function

/**
 * Lets the PDF response be passed straight into an Rx map. The link is returned as is, with no
 * checks.
 */
object TicketPdfLinkMapper : Function<ApiTicketPdfResponse, String> {
    override fun apply(response: ApiTicketPdfResponse): String = toPdfUrl(response)

    /**
     * Extract the PDF link from the API response.
     *
     * @param response The API response containing the ticket PDF link.
     * @return The PDF link.
     */
    fun toPdfUrl(response: ApiTicketPdfResponse): String = response.url
}
