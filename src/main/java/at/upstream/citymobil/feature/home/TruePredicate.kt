/*
 * An Rx predicate that returns its Boolean input unchanged, so a filter using it keeps only true
 * values.
 */
package at.upstream.citymobil.feature.home

import io.reactivex.rxjava3.functions.Predicate

object TruePredicate : Predicate<Boolean> {

    fun isTrue(value: Boolean): Boolean = value

    public override fun test(value: Boolean): Boolean = this.isTrue(value)
}
