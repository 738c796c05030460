/*
 * Opens the basemap web page through CustomTabsLauncher; requireContext throws if the fragment is
 * detached.
 */
package at.upstream.citymobil.feature.map

import app.browser2.CustomTabsLauncher

internal class BasemapLinkOpener(private val fragment: UpstreamMapFragment) : () -> Unit {

    override fun invoke() {
        CustomTabsLauncher(fragment.requireContext()).openUrl("https://basemap.at")
    }
}
