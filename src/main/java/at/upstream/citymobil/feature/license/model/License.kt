/*
 * One license entry: its text and link, both required non-null strings.
 */
package at.upstream.citymobil.feature.license.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class License(
    val license: String,
    val license_url: String
)
