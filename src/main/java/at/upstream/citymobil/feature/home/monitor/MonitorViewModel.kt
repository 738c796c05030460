/*
 * View model for the monitor screen that drives shared screen and map state through the two
 * injected repositories. Creating it publishes a null POI. showFeatureDetail switches the screen
 * to Detail and, for a non-null item, publishes that item's station marker.
 */
package at.upstream.citymobil.feature.home.monitor

import androidx.lifecycle.ViewModel
import at.upstream.citymobil.repository.MapRepository
import at.upstream.citymobil.repository.UiRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class MonitorViewModel @Inject constructor(
    val uiRepository: UiRepository,
    val mapRepository: MapRepository
) : ViewModel() {

    init {
        mapRepository.publishPoiResource(null)
    }

    /**
     * The screen switches to Detail even for a null item. In that case the POI stays as last
     * published, which is null when only init has run.
     */
    fun showFeatureDetail(item: MonitorFeatureDetailItem?) {
        uiRepository.setScreen(UiRepository.UiScreen.Detail)
        if (item == null) return
        mapRepository.publishPoiResource(item.toStationMarker())
    }

    override fun onCleared() {
        super.onCleared()
    }
}
