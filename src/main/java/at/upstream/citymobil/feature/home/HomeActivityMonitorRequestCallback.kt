/*
 * Wraps the activity's monitor request handler as a no-argument function.
 */
package at.upstream.citymobil.feature.home

internal class HomeActivityMonitorRequestCallback(private val activity: HomeActivity) : () -> Unit {
    override operator fun invoke() {
        activity.onMonitorRequested()
    }
}
