/*
 * Rx mapping that validates a matriculation number string through TextLengthValidator.
 */
package at.upstream.salsa.features.configurator.students

import at.upstream.salsa.util.ResultWrapper
import at.upstream.salsa.util.TextLengthValidator
import io.reactivex.rxjava3.functions.Function

object StringValidationMapper : Function<String, ResultWrapper<String>> {

    /**
     * Min and max are both 8, so only a length of exactly 8 can pass; TextInputErrorBinder's
     * message uses the same 8.
     */
    fun validateMatriculationNumber(s: String): ResultWrapper<String> =
        TextLengthValidator(minLength = 8, maxLength = 8).create(s)

    override fun apply(value: String): ResultWrapper<String> {
        return validateMatriculationNumber(value)
    }
}
