/*
 * Adapts the activity's clear-monitor handler into a no-argument function for callers expecting a
 * lambda.
 */
package at.upstream.citymobil.feature.home

internal class HomeActivityClearMonitorRequestCallback(private val activity: HomeActivity) : () -> Unit {
    override operator fun invoke() {
        activity.onClearMonitorRequested()
    }
}
