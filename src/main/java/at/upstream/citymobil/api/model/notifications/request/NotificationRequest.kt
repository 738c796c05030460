/*
 * Wraps a required list of Line values under the JSON key "lines".
 */
package at.upstream.citymobil.api.model.notifications.request

import at.upstream.citymobil.api.model.lines.Line
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NotificationRequest(
  val lines: List<Line>,
)
