/*
 * Top-level response carrying optional Android data, which may be absent entirely.
 */
package at.upstream.citymobil.api.model.user.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MinAppVersionResponse(
    val android: MinAppVersionResponseAndroid?
)
