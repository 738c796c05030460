package at.upstream.citymobil.feature.home

import functional.k_2

internal class HomeActivityNonNullPredicate() : k_2<Boolean> {

    companion object {
        val instance = HomeActivityNonNullPredicate()
    }

    /**
     * Tests the boolean itself and passes only true; it performs no null check.
     */
    override fun test(it: Boolean): Boolean {
        return it
    }
}
