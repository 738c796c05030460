/*
 * Lists the areas a status message can relate to; Moshi matches JSON strings to these constant
 * names exactly as written.
 */
package at.upstream.citymobil.api.model.base

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class MessageContext {
    journey,
    location,
    offer,
    booking,
    realtime,
    gateway,
    customer,
    user,
    authorization,
    transaction,
    datacollection,
    billing
}
