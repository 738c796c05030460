package at.upstream.salsa.api.services.entities.ticket

import com.squareup.moshi.JsonClass

/**
 * Where the ticket's PDF can be downloaded.
 */
@JsonClass(generateAdapter = true)
data class ApiTicketPdfResponse(
    val url: String
)
