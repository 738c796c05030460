/*
 * Maps any Throwable to an empty address list, replacing the error with no results; the stateless
 * instance is shared.
 */
package at.upstream.citymobil.feature.home

import android.location.Address

import io.reactivex.rxjava3.functions.Function

internal class HomeActivityErrorAddressMapper() : Function<Throwable, List<Address>> {

    companion object {
        val instance = HomeActivityErrorAddressMapper()
    }

    override fun apply(it: Throwable): List<Address> {
        return emptyList()
    }
}
