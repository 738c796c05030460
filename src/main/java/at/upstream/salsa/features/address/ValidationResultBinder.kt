/*
 * Shows a validation result on a text layout: an ErrorResult sets its message and turns error
 * display on, while any other result clears the text and turns it off.
 */
package at.upstream.salsa.features.address

import at.upstream.salsa.models.common.ValidationResult
import com.google.android.material.textfield.TextInputLayout

object ValidationResultBinder : (TextInputLayout, ValidationResult) -> Unit {
    override fun invoke(layout: TextInputLayout, validationResult: ValidationResult) {
        val isError = validationResult is ValidationResult.ErrorResult
        layout.error = if (validationResult is ValidationResult.ErrorResult) validationResult.message else ""
        layout.isErrorEnabled = isError
    }
}
