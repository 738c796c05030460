/*
 * Lets only false values through, since the test returns the negation.
 */
package at.upstream.salsa.features.address

import io.reactivex.rxjava3.functions.Predicate

object InvertBooleanFilter : Predicate<Boolean> {
    override fun test(value: Boolean) = !value
}
