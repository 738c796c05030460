/*
 * Models one journey path leg with optional place and edge strings. When Moshi decoding omits a
 * time, that time defaults to the clock reading at construction.
 */
package at.upstream.citymobil.api.model.journey.response

import com.squareup.moshi.JsonClass
import java.io.Serializable
import org.threeten.bp.OffsetDateTime

@JsonClass(generateAdapter = true)
data class Path(
    val start: String? = null,
    val startTitle: String? = null,
    val edge: String? = null,
    val end: String? = null,
    val endTitle: String? = null,
    val startTime: OffsetDateTime = OffsetDateTime.now(),
    val endTime: OffsetDateTime = OffsetDateTime.now(),
) : Serializable
