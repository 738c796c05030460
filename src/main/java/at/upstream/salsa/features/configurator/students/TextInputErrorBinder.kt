/*
 * Shows or clears a length error on a text input layout, depending on whether a ResultWrapper is a
 * ValidResult.
 */
package at.upstream.salsa.features.configurator.students

import at.upstream.salsa.resources.R
import at.upstream.salsa.util.ResultWrapper
import com.google.android.material.textfield.TextInputLayout

object TextInputErrorBinder : (TextInputLayout, ResultWrapper<String>) -> Unit {

    fun bindErrorState(inputLayout: TextInputLayout, result: ResultWrapper<String>) {
        val isValid = result is ResultWrapper.ValidResult
        // The message is formatted with the layout's hint and the fixed length 8, matching
        // StringValidationMapper. For example, an input of 7 characters shows this message with 8.
        inputLayout.error = if (isValid) null else inputLayout.context.getString(R.string.error_field_length, inputLayout.hint, 8)
        inputLayout.isErrorEnabled = !isValid
    }

    override fun invoke(inputLayout: TextInputLayout, result: ResultWrapper<String>) {
        bindErrorState(inputLayout, result)
    }
}
