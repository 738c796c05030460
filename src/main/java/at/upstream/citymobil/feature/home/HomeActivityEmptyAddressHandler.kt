package at.upstream.citymobil.feature.home

import android.location.Address

import functional.i_2

internal class HomeActivityEmptyAddressHandler() : i_2<Throwable, List<Address>> {

    companion object {
        val instance = HomeActivityEmptyAddressHandler()
    }

    /**
     * Maps any error to no addresses, exactly like the error address mapper.
     */
    override fun apply(it: Throwable): List<Address> {
        return emptyList()
    }
}
