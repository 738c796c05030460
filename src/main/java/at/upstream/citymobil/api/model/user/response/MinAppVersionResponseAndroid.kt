/*
 * Holds the nullable minimum version, kept as text and not parsed.
 */
package at.upstream.citymobil.api.model.user.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MinAppVersionResponseAndroid(
    val minVersion: String?
)
