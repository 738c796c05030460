/*
 * Rx BiFunction that pairs two inputs as Ints; non-Int inputs fail the cast.
 */
package at.upstream.citymobil.feature.map

import io.reactivex.rxjava3.functions.BiFunction

class IntegerPairCombiner<T1 : Any, T2 : Any, R : Any> : BiFunction<T1, T2, R> {
    override fun apply(first: T1, second: T2): R {
        return Pair(first as Int, second as Int) as R
    }
}
