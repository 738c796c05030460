/*
 * Moshi-serialized request body holding the single IBAN string to store.
 */
package at.upstream.salsa.api.services.entities.user

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiSetIbanRequest(
    val iban: String
)
