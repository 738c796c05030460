/*
 * Logs a select_content analytics event for the selected line's item id.
 */
package app.lines.injection

import at.upstream.core.common.Analytics

fun Analytics.trackLineSelected(itemID: String) {
    logEvent(
        "select_content", params(
            "content_type" to "linien_linie",
            "item_id" to itemID
        )
    )
}
