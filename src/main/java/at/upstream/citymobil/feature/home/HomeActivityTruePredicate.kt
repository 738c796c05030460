/*
 * Predicate that returns its Boolean as is, letting only true values through; the instance is
 * shared.
 */
package at.upstream.citymobil.feature.home

import io.reactivex.rxjava3.functions.Predicate

internal class HomeActivityTruePredicate() : Predicate<Boolean> {

    companion object {
        val instance = HomeActivityTruePredicate()
    }

    override fun test(it: Boolean): Boolean {
        return it
    }
}
