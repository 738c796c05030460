/*
 * Holds one traffic notice with its times, affected lines and optional detail record. It derives
 * description, priority, category and blocking state from that record, with fallbacks when the
 * record is null, such as priority 1.
 */
package at.upstream.citymobil.api.model.trafficinfos

import at.upstream.citymobil.api.model.lines.Line
import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.util.Date

@JsonClass(generateAdapter = true)
data class TrafficInfo(
        var id: Long = UNKNOWN_ID,
        val category: String? = null,
        val title: String? = null,
        val text: String? = null,
        val name: String? = null,
        val timeStarted: Date? = null,
        val timeResumed: Date? = null,
        val timeEnded: Date? = null,
        val trafficInfoDetails: TrafficInfoDetail? = null,
        var lines: List<Line> = emptyList()
) : Serializable {

    val description: String?
        get() = trafficInfoDetails?.description

    val priority: Long
        get() = trafficInfoDetails?.priority ?: 1L

    val trafficInfoCategoryId: Long
        get() = trafficInfoDetails?.trafficInfoCategoryId ?: UNKNOWN_ID

    /**
     * True when no end time is set, when the end lies after now, or when the detail record flags
     * it. For example, a notice that ended an hour ago and has no detail flag gives false.
     */
    val isPermanentBlocked: Boolean
        get() = timeEnded == null || timeEnded.after(Date(System.currentTimeMillis())) || isPermanentBlockedDetail

    val isPermanentBlockedDetail: Boolean
        get() = trafficInfoDetails?.isPermanentBlocked() == true

    companion object {
        const val UNKNOWN_ID = -1L
    }
}
