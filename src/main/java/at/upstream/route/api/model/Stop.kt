/*
 * Holds a stop whose fields all have defaults; both times default to the current moment when the
 * Stop is constructed.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonClass
import org.threeten.bp.OffsetDateTime

@JsonClass(generateAdapter = true)
public data class Stop(
  public val id: String = "",
  public val label: String = "",
  public val position: Position? = null,
  public val departureTime: OffsetDateTime = OffsetDateTime.now(),
  public val arrivalTime: OffsetDateTime = OffsetDateTime.now()
)
