/*
 * Holds a required numeric zip plus optional city and street, both defaulting to null.
 */
package at.upstream.salsa.api.services.entities.address

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiLocationSuggestionsRequest(
    val zip: Int,
    val city: String? = null,
    val street: String? = null
)
