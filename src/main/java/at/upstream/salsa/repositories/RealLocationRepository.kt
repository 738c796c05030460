/*
 * Handles location lookup by passing search requests to the location manager and turning each
 * returned feature into a search item, while the current location is kept in an in-memory data
 * source. On construction the configured default coordinate is seeded as the initial location and
 * marked as default. Later updates, from a coordinate or again from the default, replace it and
 * reach observers through the same data source.
 */
package at.upstream.salsa.repositories

import javax.inject.Inject
import javax.inject.Singleton

import at.upstream.salsa.inmemorydatasources.CurrentLocationDataSource
import at.upstream.salsa.models.common.SalsaConfig
import at.upstream.salsa.models.location.LocationFeature
import at.upstream.salsa.models.location.LocationRequest
import io.reactivex.rxjava3.core.Observable
import location.Coordinate
import location.CurrentLocation
import location.SearchItem
import app.managers.AppManagers
import timber.log.Timber

@Singleton
class RealLocationRepository @Inject constructor(
    private val salsaApiService: AppManagers,
    private val currentLocationDataSource: CurrentLocationDataSource,
    private val config: SalsaConfig
) : LocationRepository {

    /**
     * Seeding in init means the data source already holds the default before any method of this
     * singleton can be called.
     */
    init {
        seedCurrentLocation()
    }

    override fun observeCurrentLocation(): Observable<CurrentLocation> {
        return currentLocationDataSource.observeLocation()
    }

    override suspend fun searchLocations(locationRequest: LocationRequest): List<SearchItem> {
        return salsaApiService.locationManager.getLocationFeatures(locationRequest)
            .filter {
                it.properties != null
            }.map {
                toLocation(it)
            }
    }

    override suspend fun updateWithDefaultLocation() {
        val defaultLocation = Coordinate(
            config.defaultLocationLat,
            config.defaultLocationLon
        )
        updateCurrentLocation(
            defaultLocation,
            isDefault = true
        )
    }

    override suspend fun updateCurrentLocation(
        coordinate: Coordinate,
        isDefault: Boolean
    ) {
        Timber.tag(LocationRepository::class.java.simpleName)
            .d(
                "updateCurrentLocation"
            )
        currentLocationDataSource.setCurrentLocation(
            CurrentLocation(
                coordinate,
                isDefault
            )
        )
    }

    private fun toLocation(locationItem: LocationFeature): SearchItem {
        // The title falls back to an empty string, and icon and lines are left empty.
        return SearchItem(
            id = formatFeatureKey(locationItem),
            name = locationItem.properties?.title.orEmpty(),
            feature = locationItem,
            iconId = null,
            lines = listOf()
        )
    }

    /**
     * Prepare a default location that will be used
     */
    private fun seedCurrentLocation() {
        val defaultLocation = Coordinate(
            config.defaultLocationLat,
            config.defaultLocationLon
        )

        currentLocationDataSource.setInitialLocation(
            CurrentLocation(
                defaultLocation,
                isDefault = true
            )
        )
    }

    companion object {
        /**
         * Builds a key from the properties id and the first two coordinates. For example, id "a"
         * with coordinates [16.3, 48.2] gives "a-16.3-48.2". Missing coordinates become 0, and a
         * missing properties id is printed as "null".
         */
        fun formatFeatureKey(featureItem: LocationFeature): String {
            return "${featureItem.properties?.id}-${featureItem.coordinates?.getOrNull(0) ?: 0}-${featureItem.coordinates?.getOrNull(1) ?: 0}"
        }
    }

}
