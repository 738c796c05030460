/*
 * Wraps an optional list of academic titles, which defaults to null when the key is absent.
 */
package at.upstream.salsa.api.services.entities.user

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiAcademicTitlesResponse(
    val academicTitles: List<ApiAcademicTitle>? = null
)
