/*
 * Moshi-mapped wrapper for an optional gram count, null when absent.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CO2Emission(
    val inGrams: Long? = null
)
