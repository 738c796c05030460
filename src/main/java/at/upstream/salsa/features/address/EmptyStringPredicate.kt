/*
 * Lets through only results whose wrapped string value is empty, for use as an Rx filter.
 */
package at.upstream.salsa.features.address

import at.upstream.salsa.util.ResultWrapper
import io.reactivex.rxjava3.functions.Predicate

object EmptyStringPredicate : Predicate<ResultWrapper<String>> {
    override fun test(result: ResultWrapper<String>) = result.value.isEmpty()
}
