/*
 * JSON model of an address type; only id lacks a default.
 */
package at.upstream.api.beam.user.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)

data class AddressType(
    val id: Long,
    val name: String? = null,
    val description: String? = null)
