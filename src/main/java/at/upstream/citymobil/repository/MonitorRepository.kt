package at.upstream.citymobil.repository

import app.model.location.LocationEntity
import at.upstream.citymobil.feature.home.monitor.MonitorFeatureDetailItem
import at.upstream.citymobil.feature.home.monitor.toStationMarker
import at.upstream.core.common.Resource
import com.google.android.gms.maps.model.LatLng
import io.reactivex.rxjava3.subjects.BehaviorSubject
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The monitor the home screen shows and the location it is built for. Location and camera
 * requests are passed on to the map through [MapRepository].
 */
@Singleton
class MonitorRepository @Inject constructor(
    private val mapRepository: MapRepository,
) {

    /** Whether the precise (fine) location is available. */
    val preciseLocationEnabled: BehaviorSubject<Boolean>
        get() = mapRepository.locationEnabledSubject

    /** The monitor shown, or Empty when none is selected. */
    val monitorResource: BehaviorSubject<Resource<MonitorFeatureDetailItem>> =
        BehaviorSubject.createDefault(Resource.empty())

    /** Shows the monitor of the given stop or location; null clears the selection, on the map too. */
    fun showMonitor(monitor: MonitorFeatureDetailItem?) {
        monitorResource.onNext(Resource.success(monitor))
        if (monitor != null) {
            mapRepository.publishPoiResource(monitor.toStationMarker())
        } else {
            // As the search bar's back does: the map's selected place is loading(null), not shown.
            mapRepository.resourceSubject.onNext(Resource.loading(null))
        }
    }

    fun updateLocation(latLng: LatLng, isDefault: Boolean) {
        mapRepository.updateCurrentLocation(latLng, isDefault)
    }

    fun useDefaultLocation() {
        mapRepository.resetToDefaultLocation()
    }

    fun moveCamera(location: LocationEntity) {
        mapRepository.publishSelectedLocation(location)
    }

    /** The height the bottom sheet covers, kept free when the map centres its content. */
    fun setBottomOffset(offset: Int) {
        mapRepository.emitCameraPadding(offset)
    }
}
