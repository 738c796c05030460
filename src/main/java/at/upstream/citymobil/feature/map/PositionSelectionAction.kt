/*
 * Selects the POI in the view model and then updates the position with the POI's coordinates.
 */
package at.upstream.citymobil.feature.map

import at.upstream.route.api.model.Position
import app.poi.MapPoi

internal class PositionSelectionAction(
    private val fragment: UpstreamMapFragment,
    private val poi: MapPoi,
) : () -> Unit {

    override fun invoke() {
        fragment.sellatroViewModel.selectPoi(poi)
        // routes.value is read when invoke runs, so both halves of the current routes pair are
        // passed at that moment.
        fragment.sellatroViewModel
            .updatePosition(Position(poi.position.latitude, poi.position.longitude), fragment.sellatroViewModel.routes.value.first, fragment.sellatroViewModel.routes.value.second)
    }
}
