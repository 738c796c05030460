/*
 * Response holding an optional list of institutions, which defaults to null.
 */
package at.upstream.salsa.api.services.entities.education

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiEducationalInstitutionResponse(
        val institutions: List<ApiEducationalInstitution>? = null
)
