package at.upstream.citymobil.feature.map

import at.upstream.citymobil.common.IntentUtil

internal class BasemapLinkOpener(private val fragment: UpstreamMapFragment) : () -> Unit {

    override fun invoke() {
        // requireContext throws if the fragment is detached when this runs.
        IntentUtil.openUrl(fragment.requireContext(), "https://basemap.at")
    }
}
