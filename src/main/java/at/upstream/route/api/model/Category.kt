package at.upstream.route.api.model

import com.squareup.moshi.JsonClass

/** A category that a route or a piece of traffic information belongs to. */
@JsonClass(generateAdapter = true)
data class Category(
    val id: String,
    val name: String,
)
