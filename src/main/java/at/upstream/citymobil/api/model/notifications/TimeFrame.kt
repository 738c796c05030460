/*
 * Mutable schedule entry whose id and time default to null when omitted.
 */
package at.upstream.citymobil.api.model.notifications

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TimeFrame(
    var id: String? = null,
    var time: Time? = null,
    var activeDays: Int,
    var active: Boolean
)
