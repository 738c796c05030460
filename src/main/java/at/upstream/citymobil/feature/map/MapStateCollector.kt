package at.upstream.citymobil.feature.map

import at.upstream.core.common.Resource
import app.poi.MapPoi
import at.upstream.citymobil.repository.UiRepository
import app.poi.RouteItem

internal class MapStateCollector(
    private val fragment: UpstreamMapFragment,
) : suspend (MapPoi?, Resource<Map<String, List<RouteItem>>>) -> Unit {

    override suspend fun invoke(selectedPoi: MapPoi?, resource: Resource<Map<String, List<RouteItem>>>) {
        // The resource is not read; a null selection is not forwarded. A selection made on the
        // monitor (a marker, a search result) opens its detail in the sheet.
        if (selectedPoi != null) {
            fragment.mapRepository.publishPoiResource(selectedPoi)
            if (fragment.uiRepository.screenSubject.value == UiRepository.UiScreen.Monitor) {
                fragment.uiRepository.setScreen(UiRepository.UiScreen.Detail)
            }
        }
    }
}
