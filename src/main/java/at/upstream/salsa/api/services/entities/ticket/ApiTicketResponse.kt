/*
 * Holds one page of tickets together with its paging data; both properties default to null when
 * the key is absent.
 */
package at.upstream.salsa.api.services.entities.ticket

import at.upstream.salsa.api.services.entities.paging.ApiPaging
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class ApiTicketResponse(
    var tickets: List<ApiTicket>? = null,
    val paging: ApiPaging? = null
) : Serializable
