/*
 * Shows an ErrorResult's message on a text input layout and hides the error for any other
 * ValidationResult.
 */
package at.upstream.salsa.features.configurator.students

import at.upstream.salsa.models.common.ValidationResult
import com.google.android.material.textfield.TextInputLayout

object ValidationErrorBinder : (TextInputLayout, ValidationResult) -> Unit {

    fun showValidationError(inputLayout: TextInputLayout, validationResult: ValidationResult) {
        val isError = validationResult is ValidationResult.ErrorResult
        // Non-errors get an empty string rather than null; setting isErrorEnabled to false on the
        // next line is what hides the error area.
        inputLayout.error = if (isError) validationResult.message else ""
        inputLayout.isErrorEnabled = isError
    }

    override fun invoke(inputLayout: TextInputLayout, validationResult: ValidationResult) {
        showValidationError(inputLayout, validationResult)
    }
}
