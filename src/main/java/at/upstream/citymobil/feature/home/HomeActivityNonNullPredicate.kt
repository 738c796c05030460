/*
 * Filter predicate that returns the Boolean unchanged, so only true values pass; the instance is
 * shared.
 */
package at.upstream.citymobil.feature.home

import io.reactivex.rxjava3.functions.Predicate

internal class HomeActivityNonNullPredicate() : Predicate<Boolean> {

    companion object {
        val instance = HomeActivityNonNullPredicate()
    }

    override fun test(it: Boolean): Boolean {
        return it
    }
}
