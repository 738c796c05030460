/*
 * Turns a long-press on the map into a saved address point of interest. The pressed coordinates go
 * to the location provider for reverse geocoding. The first address returned becomes a pin-style
 * address POI, which is handed to the Sellatro repository. The work runs in viewModelScope, so it
 * is cancelled once the ViewModel is cleared.
 */
package at.upstream.citymobil.feature.map

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import at.upstream.citymobil.feature.sellatro.PoiAsset
import at.upstream.route.api.model.Position
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import app.location2.LocationProvider
import at.upstream.route.api.model.MapMarkerStyle
import app.poi.MapPoi
import timber.log.Timber
import app.sellatro.repository.SellatroRepository

@HiltViewModel
class MapViewModel @Inject constructor(
    private val locationRepository: LocationProvider,
    private val sellatroRepository: SellatroRepository
) : ViewModel() {

    private val zoomLevel = 1

    // Resolves the long-pressed point to an address and stores it as a POI
    fun onMapLongClick(latLng: LatLng) {
        viewModelScope.launch {
            try {
                // The lookup may return null or an empty list, and in either case nothing is
                // saved.
                val address = locationRepository.reverseGeocode(
                    latLng.latitude,
                    latLng.longitude,
                    zoomLevel
                )
                if (!address.isNullOrEmpty()) {
                    // The id comes from the raw coordinates, so pressing the exact same point
                    // again gives the same id: for example, 48.2 and 16.37 give
                    // "Address-48.2-16.37".
                    val id = "Address-${latLng.latitude}-${latLng.longitude}"
                    // Uses the first address line with ", <country name>" removed, so "Main St 1,
                    // 1010 Town, Country" becomes "Main St 1, 1010 Town". A null address line
                    // gives an empty name.
                    val stopName =
                        address.first().getAddressLine(0)
                            ?.replace(", ${address.first().countryName}", "") ?: ""
                    val networkId = PoiAsset.Citymobil.toString()
                    val position = Position(latLng.latitude, latLng.longitude)
                    sellatroRepository.savePoi(
                        MapPoi.AddressPoi(
                            id,
                            stopName,
                            networkId,
                            position,
                            "address",
                            MapMarkerStyle.Pin
                        )
                    )
                }
            } catch (e: Exception) {
                // A failure in either geocoding or saving is only logged, and no POI is stored.
                Timber.e("Google reverse geocode error: $e")
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
    }
}
