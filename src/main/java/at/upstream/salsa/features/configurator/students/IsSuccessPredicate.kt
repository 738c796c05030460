/*
 * Rx mapping that turns a ResultWrapper<String> into true only when it is a ValidResult; every
 * other variant maps to false.
 */
package at.upstream.salsa.features.configurator.students

import at.upstream.salsa.util.ResultWrapper
import io.reactivex.rxjava3.functions.Function

object IsSuccessPredicate : Function<ResultWrapper<String>, Boolean> {

    fun isSuccess(result: ResultWrapper<String>) = result is ResultWrapper.ValidResult

    override fun apply(value: ResultWrapper<String>): Boolean {
        return isSuccess(value)
    }
}
