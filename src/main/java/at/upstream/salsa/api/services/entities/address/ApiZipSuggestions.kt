/*
 * Holds a zip validity flag and optional numeric zip suggestions.
 */
package at.upstream.salsa.api.services.entities.address

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiZipSuggestions(
    val valid: Boolean,
    val suggestions: List<Int>?
)
