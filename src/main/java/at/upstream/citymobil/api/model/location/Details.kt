/*
 * Pairs an optional type with a feature list that defaults to empty.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Details(val type: String? = null, val features: List<Feature> = emptyList())
