/*
 * Holds a nullable time window, two string-keyed text maps and an outage kind.
 */
package at.upstream.citymobil.api.model.remoteconfig

import com.squareup.moshi.JsonClass
import org.threeten.bp.OffsetDateTime

@JsonClass(generateAdapter = true)
data class TicketShopOutage(
    val start: OffsetDateTime?,
    val end: OffsetDateTime?,
    val title: Map<String, String>?,
    val message: Map<String, String>?,
    val type: OutageType?
) {
    /**
     * Moshi's built-in enum adapter maps JSON strings to these constant names.
     */
    @JsonClass(generateAdapter = false)
    enum class OutageType {
        HINT,
        UNAVAILABLE
    }
}
