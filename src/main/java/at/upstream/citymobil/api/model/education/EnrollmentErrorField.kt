/*
 * Pairs a field name with an optional error for that field.
 */
package at.upstream.citymobil.api.model.education

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EnrollmentErrorField(
    val name: String = "",
    val error: EnrollmentError? = null
)
