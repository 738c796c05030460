/*
 * Models an enrollment error with its field entries (empty by default) and checks whether any
 * field name is in EnrollmentError.profileFields.
 */
package at.upstream.citymobil.api.model.education

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EnrollmentErrorResponse(
    val error: EnrollmentError,
    val fields: List<EnrollmentErrorField> = listOf()
) {
    fun hasProfileErrors(): Boolean {
        return fields.any { EnrollmentError.profileFields.contains(it.name) }
    }
}
