/*
 * Carries an optional push token and a list of lines, defaulting to null and empty.
 */
package at.upstream.citymobil.api.model.notifications.response

import at.upstream.citymobil.api.model.lines.Line
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubscribedLineResponse(
  val pushToken: String? = null,
  val lines: List<Line> = listOf(),
)
