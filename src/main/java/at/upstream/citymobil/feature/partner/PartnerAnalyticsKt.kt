/*
 * Logs a select_content analytics event that tags the chosen mobility service partner by its item
 * ID.
 */
package at.upstream.citymobil.feature.partner

import at.upstream.core.common.Analytics

fun Analytics.trackPartnerSelection(itemID: String) {
    logEvent(
        event = "select_content",
        params = params(
            "content_type" to "mobilitaetsservice_partner",
            "item_id" to itemID,
        )
    )
}
