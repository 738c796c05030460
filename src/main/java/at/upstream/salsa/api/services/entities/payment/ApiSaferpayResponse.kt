/*
 * Carries the redirect URL from a JSON response whose key is the capitalized RedirectUrl.
 */
package at.upstream.salsa.api.services.entities.payment

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiSaferpayResponse(
    @Json(name = "RedirectUrl")
    val redirectUrl: String
)
