/*
 * Models one traffic notice. id, categories, headline, message and type are required, and every
 * other field defaults to null when absent.
 */
package at.upstream.route.api.model.trafficinfo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.threeten.bp.OffsetDateTime

/** A disruption or a notice that concerns lines or locations. */
@JsonClass(generateAdapter = true)
data class TrafficInformation(
    val id: String,
    val categories: List<Category>,
    val headline: String,
    val message: String,
    val type: TrafficType,
    val additionalInformation: String? = null,
    val start: OffsetDateTime? = null,
    val end: OffsetDateTime? = null,
    val relations: List<Relation>? = null,
    val updatedAt: OffsetDateTime? = null,
) {
    /**
     * The "type" strings "disruption", "information" and "planned" map to these constants.
     */
    enum class TrafficType {
        @Json(name = "disruption")
        Disruption,

        @Json(name = "information")
        Information,

        @Json(name = "planned")
        Planned,
    }
}
