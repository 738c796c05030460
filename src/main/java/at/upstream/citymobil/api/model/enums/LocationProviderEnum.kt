package at.upstream.citymobil.api.model.enums

import com.squareup.moshi.JsonClass

/**
 * The lowercase names must match the JSON values exactly.
 */
@JsonClass(generateAdapter = false)
enum class LocationProviderEnum {
  vao,
  google,
  local,
  fav,
  gti,
  ezp,
  trias
}
