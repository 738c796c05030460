package at.upstream.route.api.model

import com.squareup.moshi.JsonClass

/** An estimated duration. */
@JsonClass(generateAdapter = true)
data class TimeEstimate(
    val inSeconds: Int,
)
