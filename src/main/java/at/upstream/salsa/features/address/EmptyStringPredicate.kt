package at.upstream.salsa.features.address

import at.upstream.salsa.util.ResultWrapper
import functional.k_2

/**
 * True only for a zero-length value; whitespace such as " " counts non-empty.
 */
object EmptyStringPredicate : k_2<ResultWrapper<String>> {
    override fun test(it: ResultWrapper<String>) = it.value.isEmpty()
}
