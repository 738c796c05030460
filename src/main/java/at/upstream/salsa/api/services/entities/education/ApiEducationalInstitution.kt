/*
 * Institution entry with a code and a name, both defaulting to empty strings.
 */
package at.upstream.salsa.api.services.entities.education

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ApiEducationalInstitution(
    val code: String = "",
    val name: String = "",
)
