/*
 * Serializable traffic info detail in which every field has a default, plus a check of whether its
 * end time is open or still ahead.
 */
package at.upstream.citymobil.api.model.trafficinfos

import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.util.Date

@JsonClass(generateAdapter = true)
data class TrafficInfoDetail(
        val trafficInfoCategoryId: Long = -1,
        val priority: Long = 0,
        val owner: String? = null,
        var description: String? = null,
        val relatedLines: List<String> = emptyList(),
        val relatedStops: List<Long> = emptyList(),
        val relatedLocations: List<Long> = emptyList(),
        val timeStarted: Date? = null,
        val timeEnded: Date? = null,
        val attributes: TrafficInfoAttribute? = null
) : Serializable {

    /**
     * True when timeEnded is null or later than the current clock time; an end time that has
     * already passed gives false.
     */
    fun isPermanentBlocked() =
            timeEnded == null || timeEnded.after(Date(System.currentTimeMillis()))
}
