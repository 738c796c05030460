/*
 * Immutable record of planned and realtime times, towards, platform and countdown, which is
 * Serializable and read through RealtimeDataJsonAdapter.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.util.Date

/**
 * When facilities is not given, it is derived from barrierFree: true yields WheelchairAccessible,
 * while null or false yields an empty list.
 */
@JsonClass(generateAdapter = true)
data class RealtimeData(
  val plantime: Date? = null,
  val realtime: Date? = null,
  val towards: String? = null,
  val platform: String? = null,
  val countdown: Int = 0,
  val barrierFree: Boolean? = null,
  val facilities: List<Facility> = if (barrierFree == true) listOf(Facility.WheelchairAccessible) else listOf(),
  val firstLast: String? = null
): Serializable
