/*
 * Holds the response's android entry, which may be null or absent.
 */
package at.upstream.citymobil.api.model.minapp

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MinAppVersionResponse(val android: MinAppVersionResponseAndroid?)
