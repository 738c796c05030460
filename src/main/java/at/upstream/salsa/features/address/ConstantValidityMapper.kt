/*
 * Maps every incoming item to the one validity result given at construction, ignoring the item's
 * value.
 */
package at.upstream.salsa.features.address

import at.upstream.salsa.util.ResultWrapper
import io.reactivex.rxjava3.functions.Function

class ConstantValidityMapper(
    private val validity: ResultWrapper<String>
) : Function<Any, ResultWrapper<String>> {
    override fun apply(value: Any) = validity
}
