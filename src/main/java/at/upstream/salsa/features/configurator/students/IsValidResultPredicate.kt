/*
 * Rx mapping from a ValidationResult to true only for the Valid case; NotValidated and any other
 * state map to false.
 */
package at.upstream.salsa.features.configurator.students

import at.upstream.salsa.models.common.ValidationResult
import io.reactivex.rxjava3.functions.Function

object IsValidResultPredicate : Function<ValidationResult, Boolean> {

    fun isValid(result: ValidationResult) = result is ValidationResult.Valid

    override fun apply(value: ValidationResult): Boolean {
        return isValid(value)
    }
}
