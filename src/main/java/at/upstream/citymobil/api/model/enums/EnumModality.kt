/*
 * Travel modality values that Moshi matches against JSON strings by their exact constant names.
 */
package at.upstream.citymobil.api.model.enums

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class EnumModality {
  pt,
  bike,
  walk,
  car,
  bta,
  bar,
  par,
  taxi,
  limo,
  shared,
  shared_extended,
  change
}
