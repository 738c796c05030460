package at.upstream.citymobil.feature.map

import at.upstream.citymobil.repository.UiRepository
import at.upstream.citymobil.common.SnackbarUtil
import at.wienerlinien.wienmobillab.R

internal class SellatroSnackbarCollector(
    private val fragment: UpstreamMapFragment,
) : suspend (Boolean) -> Unit {

    override suspend fun invoke(showSnackbar: Boolean) {
        // Acts only on the Monitor and Detail screens, and not while a center update is pending.
        if (showSnackbar && (fragment.getUiRepository().screenState().getUiScreen() == UiRepository.UiScreen.Monitor || fragment.getUiRepository().screenState()
                .getUiScreen() == UiRepository.UiScreen.Detail) && !fragment.isPendingCenterUpdate
        ) {
            // The snackbar depends on camera animation, but markers are hidden in either case.
            if (fragment.isCameraAnimationEnabled) {
                fragment.snackbar = fragment.view?.let {
                    SnackbarUtil.showMessage(
                        it,
                        R.string.sellatro_map_no_pois_message,
                        fragment.getBottomSheetOffset() + fragment.getViewBinding().searchBar.height,
                        onDismiss = SnackbarDismissAction(fragment)
                    )
                }
            }
            fragment.sellatroMarkerManager.setMarkersVisible(forceVisible = false, isFadeEnabled = true)
        } else if (fragment.getUiRepository().screenState()
                .getUiScreen() == UiRepository.UiScreen.Monitor || fragment.getUiRepository().screenState().getUiScreen() == UiRepository.UiScreen.Detail
        ) {
            fragment.sellatroMarkerManager.setMarkersVisible(forceVisible = true)
            fragment.snackbar?.dismiss()
        }
    }
}
