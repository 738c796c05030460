/*
 * Holds one priced product option with VAT, reference, type, choice and name; every field has a
 * zero or empty default, so JSON may omit any key.
 */
package at.upstream.citymobil.api.model.journey.response

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class ProductOption(
    val price: Double = 0.0,

    val vat: Double = 0.0,

    val productReference: String = "",

    val offerOptionId: String = "",

    val optionType: String = "",

    val choice: String = "",

    val name: String = ""
) : Serializable
