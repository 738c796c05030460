/*
 * Wraps an optional list of institutions under the key items.
 */
package at.upstream.citymobil.api.model.education

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EducationalInstitutionResponse(
    val items: List<EducationalInstitution>? = null
)
