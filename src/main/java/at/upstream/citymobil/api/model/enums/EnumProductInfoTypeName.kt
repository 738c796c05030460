/*
 * Serializable product info type names, which Moshi maps to and from JSON by their constant names.
 */
package at.upstream.citymobil.api.model.enums

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = false)
enum class EnumProductInfoTypeName : Serializable {
  fix,
  uncertain,
  term_of_lease,
  importer,
  estimate,
  reservation
}
