/*
 * Holds an optional edge id and Line, plus start and end times. Each time defaults to
 * OffsetDateTime.now(), evaluated separately when the object is constructed.
 */
package at.upstream.citymobil.api.model.journey.response

import at.upstream.citymobil.api.model.lines.Line
import com.squareup.moshi.JsonClass
import java.io.Serializable
import org.threeten.bp.OffsetDateTime

@JsonClass(generateAdapter = true)
data class DynamicInformation(
    val edgeId: String? = null,
    val start: OffsetDateTime = OffsetDateTime.now(),
    val end: OffsetDateTime = OffsetDateTime.now(),
    val line: Line? = null
): Serializable
