/*
 * Logs a select_content analytics event whose content_type names this notifications feature.
 */
package at.upstream.citymobil.feature.notifications

import at.upstream.core.common.Analytics

fun Analytics.trackSelectContent() {
    val params = params(
        "content_type" to "meldungen_linienabo"
    )

    logEvent("select_content", params)
}
