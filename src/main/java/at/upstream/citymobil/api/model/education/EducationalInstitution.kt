/*
 * Institution record with an id and a name that default to empty, and an optional location id.
 */
package at.upstream.citymobil.api.model.education

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class EducationalInstitution(
    val id: String = "",
    val name: String = "",
    val locationId: String? = null
)
