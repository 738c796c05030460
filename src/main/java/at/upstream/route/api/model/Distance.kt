/*
 * Holds a distance as a whole number of meters, which is 0 when no value is given.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Distance(
    val inMeters: Long = 0,
)
