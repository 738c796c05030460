/*
 * Carries a required push token plus two optional strings that default to null.
 */
package at.upstream.citymobil.api.model.notifications.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PushTokenRequest(
  val pushToken: String,
  val operatingSystem: String? = null,
  val tenantUserId: String? = null
)
