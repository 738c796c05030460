/*
 * Holds one key and value pair, both required non-null strings.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DataField(
    val key: String,
    val value: String,
)
