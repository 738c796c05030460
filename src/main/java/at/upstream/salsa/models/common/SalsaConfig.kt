/*
 * Holds API keys, base URLs, a default location, the payment sandbox switch and app link hosts.
 * The companion's mutable debug flag is shared by all instances.
 */
package at.upstream.salsa.models.common

class SalsaConfig(
    val beamApiKey: String,
    val salsaApiKey: String,
    val defaultLocationLat: Double,
    val defaultLocationLon: Double,
    val salsaBaseUrl: String,
    val upstreamBaseUrl: String,
    val dataProtectionTermsUrl: String,
    val termsOfServiceUrl: String,
    val usePaymentSandbox: Boolean,
    val appLinkHostPrefix: String,
    val appLinkHost: String
) {
    companion object {
        var debug = false

        fun isDebug(): Boolean {
            return debug
        }
    }
}
