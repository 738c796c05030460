/*
 * Handles geocoder results for a chosen suggestion: a match drops a map pin at its coordinates
 * under the suggestion's name, and no match falls back to a text search.
 */
package at.upstream.citymobil.feature.home

import android.location.Address

import at.upstream.citymobil.api.factory.LocationFactory
import at.upstream.citymobil.feature.home.monitor.MonitorFeatureDetailItem
import at.upstream.citymobil.feature.home.monitor.toPinMarker

import bf.b_2

import io.reactivex.rxjava3.functions.Consumer

internal class HomeActivityAddressObserver(
    private val suggestion: b_2,
    private val activity: HomeActivity
) : Consumer<List<Address>> {
    override fun accept(value: List<Address>) {
        // Only the first address is used; any further matches are ignored.
        val address = value.firstOrNull()

        if (address != null) {
            val detailItem = MonitorFeatureDetailItem(
                LocationFactory.create(
                    address.latitude,
                    address.longitude,
                    suggestion.name
                )
            )

            activity.mapRepository.setPinMarker(detailItem.toPinMarker())
        } else {
            // An empty list ends here, so the user still gets a search on the suggestion's name.
            activity.onSearchRequested(suggestion.name)
        }
    }
}
