/*
 * Wraps the activity's route request handler as a no-argument function.
 */
package at.upstream.citymobil.feature.home

internal class HomeActivityRouteRequestCallback(private val activity: HomeActivity) : () -> Unit {
    override operator fun invoke() {
        activity.onRouteRequested()
    }
}
