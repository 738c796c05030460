/*
 * Holds an id, a type string and a set of categories.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrafficInformation(
    val id: String,
    val type: String,
    val categories: Set<Category>,
)
