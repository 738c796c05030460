/*
 * Lists push message types; DISRUPTION is the only constant.
 */
package at.upstream.citymobil.api.model.notifications

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class PushMessageType {
    DISRUPTION,
}
