package at.upstream.sellatro.resource.api.model

import at.upstream.route.api.model.Category
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.OffsetDateTime

/**
 * A disruption or notice as the map service sends it; start and end may be open.
 */
@JsonClass(generateAdapter = true)
data class TrafficInformation(
    val id: String,
    val categories: Set<Category>,
    val headline: String,
    val message: String,
    val type: TrafficType,
    val provider: String,
    val additionalInformation: String? = null,
    val start: OffsetDateTime? = null,
    val end: OffsetDateTime? = null
) {
    enum class TrafficType {
        @Json(name = "disruption")
        Disruption,

        @Json(name = "information")
        Information,

        @Json(name = "planned")
        Planned,
    }
}
