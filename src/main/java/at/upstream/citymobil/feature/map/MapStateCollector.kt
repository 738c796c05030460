package at.upstream.citymobil.feature.map

import at.upstream.core.common.Resource
import app.poi.MapPoi
import app.poi.RouteItem

internal class MapStateCollector(
    private val fragment: UpstreamMapFragment,
) : suspend (MapPoi?, Resource<Map<String, List<RouteItem>>>) -> Unit {

    override suspend fun invoke(selectedPoi: MapPoi?, resource: Resource<Map<String, List<RouteItem>>>) {
        // The resource is not read; a null selection is not forwarded.
        if (selectedPoi != null) fragment.mapRepository.publishPoiResource(selectedPoi)
    }
}
