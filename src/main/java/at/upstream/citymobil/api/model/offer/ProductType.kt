/*
 * Two product kinds with values 0 and 1; Moshi's enum handling matches JSON by constant name.
 */
package at.upstream.citymobil.api.model.offer

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class ProductType(val value: Int) {
    TIME_BASED(0),
    ROUTE_BASED(1)
}
