/*
 * Holds a validity flag and optional text suggestions for one address field.
 */
package at.upstream.salsa.api.services.entities.address

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiAddressSuggestions(
    val valid: Boolean,
    val suggestions: List<String>?
)
