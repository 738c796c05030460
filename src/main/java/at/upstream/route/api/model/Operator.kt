package at.upstream.route.api.model

import com.squareup.moshi.JsonClass

/** The company that runs a line or a service. */
@JsonClass(generateAdapter = true)
data class Operator(
    val id: String = "",
    val name: String = "",
)
