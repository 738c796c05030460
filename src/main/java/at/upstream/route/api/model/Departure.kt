/*
 * Describes one departure with its planned and estimated time and bay, and derives two
 * accessibility flags from facilities.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonClass
import org.threeten.bp.OffsetDateTime

@JsonClass(generateAdapter = true)
data class Departure(
    val destination: String,
    val plannedAt: OffsetDateTime,
    val estimatedAt: OffsetDateTime?,
    val plannedBay: String?,
    val estimatedBay: String?,
    val facilities: Set<AccessibilityFeature>
) {
    /**
     * Computed once on first read; the transient delegate field is skipped by field-based
     * serialization.
     */
    @delegate:Transient val wheelchairAccessible: Boolean by lazy { facilities.contains(AccessibilityFeature.wheelchairAccessible) }
    @delegate:Transient val foldingRamp: Boolean by lazy { facilities.contains(AccessibilityFeature.foldingRamp) }
}
