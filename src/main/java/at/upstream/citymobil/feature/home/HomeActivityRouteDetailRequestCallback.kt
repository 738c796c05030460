/*
 * Adapts the activity's route detail handler into a no-argument function.
 */
package at.upstream.citymobil.feature.home

internal class HomeActivityRouteDetailRequestCallback(private val activity: HomeActivity) : () -> Unit {
    override operator fun invoke() {
        activity.onRouteDetailRequested()
    }
}
