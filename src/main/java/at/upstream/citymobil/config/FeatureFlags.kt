package at.upstream.citymobil.config

import at.upstream.citymobil.DefaultLocation

object FeatureFlags {

    /**
     * Read once when FeatureFlags is first accessed, and fixed after that.
     */
    val isDebugBuild = DefaultLocation.FLAG_ENABLED

    /**
     * Nearby locations in the offer location search belong to the German brand flavors; the
     * wienmobil build has them off.
     */
    val GERMANY_FEATURE_ENABLED = Flag(!FlavorHelper.isWienmobilBuild)

    class Flag(private val enabled: Boolean) {
        fun isEnabled(): Boolean = enabled
    }
}
