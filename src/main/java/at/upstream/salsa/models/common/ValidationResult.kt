/*
 * The three states are not yet checked, valid, or an error with an optional message.
 */
package at.upstream.salsa.models.common

sealed class ValidationResult {
    data object NotValidated : ValidationResult()
    data object Valid : ValidationResult()
    data class ErrorResult(val message: String? = null) : ValidationResult()
}
