/*
 * The answer to requesting a checkout session: the session's id.
 */
package at.upstream.salsa.api.services.entities.order

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiGetCheckoutSessionResponse(
    val id: String
)
