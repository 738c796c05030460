/*
 * Describes an API failure: optional messages and code, plus a required type.
 */
package app.error

interface ApiError {
    val userMessage: String?
    val developerMessage: String?
    val errorCode: Int?

    val type: ErrorType
}
