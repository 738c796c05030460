/*
 * Describes one trip of a journey response, with its segments, operators and price data. It is
 * read from JSON by Moshi and is Serializable so instances can be passed in serialized form.
 */
package at.upstream.citymobil.api.model.journey.response

import at.upstream.citymobil.api.model.enums.EnumProductInfoTypeName

import com.squareup.moshi.JsonClass

import java.io.Serializable

import org.threeten.bp.OffsetDateTime

/**
 * When missing, startDate and endDate default to the current time at construction. price is the
 * only mutable property.
 */
@JsonClass(generateAdapter = true)
data class Trip(
    val id: String? = null,
    val startDate: OffsetDateTime = OffsetDateTime.now(),
    val endDate: OffsetDateTime = OffsetDateTime.now(),
    val duration: Long = 0,
    val distance: Long = 0,
    val co2: Double = 0.0,
    val polyline: String? = null,
    val segments: List<Segment> = emptyList(),
    val operators: List<String> = emptyList(),
    val changes: Int = 0,
    var price: Double = 0.0,
    val type: String? = null,
    val priceInfoType: EnumProductInfoTypeName? = null,
) : Serializable
