/*
 * Runs as the snackbar's onDismiss and turns off the fragment's camera animation.
 */
package at.upstream.citymobil.feature.map

internal class SnackbarDismissAction(private val fragment: UpstreamMapFragment) : () -> Unit {

    override fun invoke() {
        fragment.cameraAnimationEnabled = false
    }
}
