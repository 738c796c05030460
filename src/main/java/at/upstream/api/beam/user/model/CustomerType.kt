/*
 * Describes a customer type for Moshi JSON; id defaults to 0, name and description to null.
 */
package at.upstream.api.beam.user.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CustomerType (
    val id: Long = 0,
    val name: String? = null,
    val description: String? = null
)
