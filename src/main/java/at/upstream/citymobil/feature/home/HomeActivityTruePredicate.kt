package at.upstream.citymobil.feature.home

import functional.k_2

internal class HomeActivityTruePredicate() : k_2<Boolean> {

    companion object {
        val instance = HomeActivityTruePredicate()
    }

    /**
     * Passes exactly the values that are true; false values fail.
     */
    override fun test(it: Boolean): Boolean {
        return it
    }
}
