/*
 * Extension functions that log a select_content event, with a content_type that names either the
 * general or the mobility settings tab.
 */
package at.upstream.citymobil.feature.settings

import at.upstream.core.common.Analytics

fun Analytics.trackGeneralSettings() =
    logEvent(
        "select_content",
        params("content_type" to "einstellungen_allgemein")
    )

fun Analytics.trackMobilitySettings() =
    logEvent(
        "select_content",
        params("content_type" to "einstellungen_mobilitaet")
    )
