/*
 * Holds a nullable minimum version and a version list that is empty by default.
 */
package at.upstream.citymobil.api.model.minapp

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MinAppVersionResponseAndroid(
  val minVersion: String?,
  val blackListVersions: List<String> = emptyList()
)
