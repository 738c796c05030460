/*
 * Error payload with a code and a message that both default to empty, plus string constants for
 * codes and field names.
 */
package at.upstream.citymobil.api.model.education

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EnrollmentError(
    val code: String = "",
    val message: String = ""
) {
    companion object {
        /**
         * Code values that a caller can compare against the code property.
         */
        const val VALIDATION_ERROR = "VALIDATION_ERROR"
        const val VALIDATION_FORMAT = "VALIDATION_FORMAT"
        const val NOT_FOUND = "NOT_FOUND"
        const val INVALID_ENROLLMENT = "INVALID_ENROLLMENT"
        const val INVALID_REQUEST = "INVALID_REQUEST"

        const val NOT_VALID = "NOT_VALID"

        /**
         * Field names carrying the body. prefix.
         */
        const val FIELD_FIRST_NAME = "body.firstName"
        const val FIELD_LAST_NAME = "body.lastName"
        const val FIELD_BIRTHDATE = "body.birthdate"
        const val FIELD_ZIP = "body.zip"

        /**
         * Groups the four body field names defined just above, so one membership check covers them
         * all.
         */
        val profileFields = setOf(FIELD_FIRST_NAME, FIELD_LAST_NAME, FIELD_BIRTHDATE, FIELD_ZIP)
    }
}
