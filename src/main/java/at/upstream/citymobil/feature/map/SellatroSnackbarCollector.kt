/*
 * Shows or hides the no-POIs state, but only while the screen is Monitor or Detail; on any other
 * screen nothing changes.
 */
package at.upstream.citymobil.feature.map

import at.upstream.citymobil.repository.UiRepository
import at.upstream.citymobil.common.SnackbarUtil
import at.wienerlinien.wienmobillab.R

internal class SellatroSnackbarCollector(
    private val fragment: UpstreamMapFragment,
) : suspend (Boolean) -> Unit {

    override suspend fun invoke(showSnackbar: Boolean) {
        // A raised flag with no pending centre update hides the markers, and the snackbar appears
        // too if camera animation is still enabled.
        if (showSnackbar && (fragment.uiRepository.screenSubject.value == UiRepository.UiScreen.Monitor || fragment.uiRepository.screenSubject.value == UiRepository.UiScreen.Detail) && !fragment.pendingCenterUpdate
        ) {
            if (fragment.cameraAnimationEnabled) {
                // The snackbar sits above the bottom sheet offset plus the search bar height.
                // Dismissing it turns camera animation off, so later flags only hide markers.
                fragment.snackbar = fragment.view?.let {
                    SnackbarUtil.showMessage(
                        it,
                        R.string.sellatro_map_no_pois_message,
                        fragment.bottomSheetOffset + fragment.searchBarHeight,
                        onDismiss = SnackbarDismissAction(fragment)
                    )
                }
            }
            fragment.sellatroMarkerManager.setMarkersVisible(false)
        } else if (fragment.uiRepository.screenSubject.value == UiRepository.UiScreen.Monitor || fragment.uiRepository.screenSubject.value == UiRepository.UiScreen.Detail
        ) {
            // A cleared flag, or a pending centre update, shows the markers again and dismisses
            // any open snackbar.
            fragment.sellatroMarkerManager.setMarkersVisible(true)
            fragment.snackbar?.dismiss()
        }
    }
}
