/*
 * Kinds of coupon code, matched by their JSON names.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class CodeType {
    @Json(name = "UserSpecificCode")
    UserSpecificCode,
    @Json(name = "GeneralCode")
    GeneralCode,
    @Json(name = "Website")
    Website,
    /**
     * The JSON name NoAvailableCode differs from the constant name NotAvailable.
     */
    @Json(name = "NoAvailableCode")
    NotAvailable
}
