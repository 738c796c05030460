/*
 * Groups zip, city and street suggestion results; only the zip part is required.
 */
package at.upstream.salsa.api.services.entities.address

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiLocationSuggestions(
    val zip: ApiZipSuggestions,
    val city: ApiAddressSuggestions?,
    val street: ApiAddressSuggestions?
)
