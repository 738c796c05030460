package at.upstream.citymobil.feature.map

import functional.BiMapper

/**
 * Both inputs must be Int and R must accept Pair<Int, Int>; otherwise a ClassCastException is
 * thrown.
 */
class IntegerPairCombiner<T1, T2, R> : BiMapper<T1, T2, R> {
    override fun apply(first: T1, second: T2): R {
        return Pair(first as Int, second as Int) as R
    }
}
