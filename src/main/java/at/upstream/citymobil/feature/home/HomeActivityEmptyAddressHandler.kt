/*
 * Turns any Throwable into an empty address list, so an RxJava error path yields no results; one
 * stateless instance is shared.
 */
package at.upstream.citymobil.feature.home

import android.location.Address

import io.reactivex.rxjava3.functions.Function

internal class HomeActivityEmptyAddressHandler() : Function<Throwable, List<Address>> {

    companion object {
        val instance = HomeActivityEmptyAddressHandler()
    }

    override fun apply(it: Throwable): List<Address> {
        return emptyList()
    }
}
