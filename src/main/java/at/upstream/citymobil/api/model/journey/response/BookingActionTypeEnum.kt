/*
 * Lists three booking action kinds, which Moshi maps by constant name with its standard enum
 * adapter.
 */
package at.upstream.citymobil.api.model.journey.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class BookingActionTypeEnum {
  PHONE, PLATFORM, LINK
}
