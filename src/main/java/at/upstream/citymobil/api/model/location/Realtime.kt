/*
 * Mutable holder of optional realtime settings that Moshi can read and write; every field defaults
 * to null except showFirstLast and showTour, which default to false.
 */
package at.upstream.citymobil.api.model.location

import at.upstream.citymobil.api.model.enums.LocationProviderEnum
import com.squareup.moshi.JsonClass
import org.threeten.bp.OffsetDateTime

/**
 * Moshi code generation builds a JsonAdapter for this class at compile time.
 */
@JsonClass(generateAdapter = true)
data class Realtime (
        var deliver: Boolean? = null,
        var barrierFree: Boolean? = null,
        var max: Int? = null,
        var start: OffsetDateTime? = null,
        var end: OffsetDateTime? = null,
        var lines: List<String>? = null,
        var lineIds: List<String>? = null,
        var types: List<String>? = null,
        var showFirstLast: Boolean = false,
        var provider: List<LocationProviderEnum>? = null,
        var showTour: Boolean = false
)
