/*
 * Merges two Rx boolean streams into one form-validity flag, also reading four shared mutable
 * boolean refs.
 */
package at.upstream.salsa.features.configurator.students

import io.reactivex.rxjava3.functions.BiFunction
import kotlin.jvm.internal.Ref

class FormValidityCombiner(
    private val firstError: Ref.BooleanRef,
    private val secondError: Ref.BooleanRef,
    private val thirdError: Ref.BooleanRef,
    private val fourthError: Ref.BooleanRef
) : BiFunction<Boolean, Boolean, Boolean> {

    /**
     * True only when all four refs are false and both inputs are true. The refs are read at each
     * call, so a change to them counts only from the next emission.
     */
    fun combine(isFormSection1Complete: Boolean, isAddressComplete: Boolean): Boolean {
        return !firstError.element && !secondError.element &&
            !thirdError.element && !fourthError.element &&
            isFormSection1Complete && isAddressComplete
    }

    override fun apply(t: Boolean, u: Boolean): Boolean {
        return combine(t, u)
    }
}
