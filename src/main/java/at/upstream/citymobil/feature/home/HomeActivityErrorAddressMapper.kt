package at.upstream.citymobil.feature.home

import android.location.Address

import functional.i_2

internal class HomeActivityErrorAddressMapper() : i_2<Throwable, List<Address>> {

    companion object {
        val instance = HomeActivityErrorAddressMapper()
    }

    /**
     * Every error, whatever its type, becomes an empty address list.
     */
    override fun apply(it: Throwable): List<Address> {
        return emptyList()
    }
}
