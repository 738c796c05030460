/*
 * Models one journey segment with its path, times, operator and traffic data; Moshi builds it from
 * JSON, and ticketId picks a usable ticket id.
 */
package at.upstream.citymobil.api.model.journey.response

import at.upstream.citymobil.api.model.enums.EnumModality
import com.squareup.moshi.JsonClass
import java.io.Serializable
import org.threeten.bp.OffsetDateTime

@JsonClass(generateAdapter = true)
data class Segment(
    val path: List<Path> = emptyList(),
    val startDate: OffsetDateTime = OffsetDateTime.now(),
    val endDate: OffsetDateTime = OffsetDateTime.now(),
    val offerGroup: String? = null,
    val ticket: Long? = null,
    val offerTicket: Long? = null,
    val operator: String? = null,
    val type: EnumModality? = null,
    val polyline: String? = null,
    val dynamicInformation: List<DynamicInformation> = emptyList(),
    val trafficInfoIds: List<Long> = emptyList(),
    val tripOverheadTime: TripOverheadTime? = null
): Serializable {
    /**
     * Prefers ticket, then offerTicket, then 0: ticket null and offerTicket 42 gives 42.
     */
    val ticketId: Long
        get() {
            return ticket ?: offerTicket ?: 0L
        }

    fun hasTrafficInfoIds(): Boolean = trafficInfoIds.isNotEmpty()
}
