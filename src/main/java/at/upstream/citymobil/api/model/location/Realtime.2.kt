/*
 * Immutable realtime settings for a location, read from JSON. Each property has a default: the
 * flags, max and times default to null, the lists to empty lists, and showFirstLast and showTour
 * to false.
 */
package at.upstream.citymobil.api.model.location

import at.upstream.citymobil.api.model.enums.LocationProviderEnum
import com.squareup.moshi.JsonClass
import org.threeten.bp.OffsetDateTime

@JsonClass(generateAdapter = true)
data class Realtime(
    val deliver: Boolean? = null,
    val barrierFree: Boolean? = null,
    val max: Int? = null,
    val start: OffsetDateTime? = null,
    val end: OffsetDateTime? = null,
    val lines: List<String>? = emptyList(),
    val lineIds: List<String>? = emptyList(),
    val types: List<String>? = emptyList(),
    val showFirstLast: Boolean = false,
    val provider: List<LocationProviderEnum>? = emptyList(),
    val showTour: Boolean = false
)
