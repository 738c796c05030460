package at.upstream.citymobil.config

import at.upstream.citymobil.DefaultLocation

object FeatureFlags {

    /**
     * Read once when FeatureFlags is first accessed, and fixed after that.
     */
    val isDebugBuild = DefaultLocation.DEBUG
}
