/*
 * Holds a duration as a whole number of seconds, which is 0 when no value is given.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Duration(
    val inSeconds: Long = 0,
)
