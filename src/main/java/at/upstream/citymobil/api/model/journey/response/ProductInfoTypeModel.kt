/*
 * Describes a product info type by id, optional name and description; every field has a default,
 * so JSON may omit any key.
 */
package at.upstream.citymobil.api.model.journey.response

import at.upstream.citymobil.api.model.enums.EnumProductInfoTypeName
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class ProductInfoTypeModel(
  val id : Int = 0,
  val name : EnumProductInfoTypeName? = null,
  val description : String? = null) : Serializable
