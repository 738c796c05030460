/*
 * Holds one status message whose nine properties all default to null, so any subset may be given.
 * Its companion keeps a fixed list of error codes as plain strings.
 */
package at.upstream.core.common.api

import com.squareup.moshi.JsonClass
import at.upstream.citymobil.api.model.base.StatusMessageType
import at.upstream.citymobil.api.model.base.MessageContext

@JsonClass(generateAdapter = true)
data class StatusMessage(
  val component: String? = null,
  val context: MessageContext? = null,
  val description: String? = null,
  /**
   * Optional machine-readable error code.
   */
  val errorCode: String? = null,
  val parameters: Map<String, String>? = null,
  val source: String? = null,
  val sourceSystem: String? = null,
  val title: String? = null,
  val type: StatusMessageType? = null,
) {
  companion object {
    /**
     * List of known error codes.
     */
    val KNOWN_ERROR_CODES = listOf(
        "BEAM-5004",
        "BEAM-5005",
        "BEAM-5006",
        "BEAM-5007",
        "BEAM-5009",
        "BEAM-5010",
        "BEAM-5040",
        "BEAM-5050",
        "BEAM_5041",
        "BEAM-9001",
    )
  }
}
