/*
 * Logs a select_content analytics event whose content type tells whether favorite locations or
 * favorite departures were selected.
 */
package at.upstream.citymobil.feature.favorites

import at.upstream.core.common.Analytics
import androidx.core.os.bundleOf

fun Analytics.selectFavoriteLocations() {
    logEvent(
        "select_content",
        bundleOf("content_type" to "favoriten_orte")
    )
}

fun Analytics.selectFavoriteDepartures() {
    logEvent(
        "select_content",
        bundleOf("content_type" to "favoriten_abfahrten")
    )
}
