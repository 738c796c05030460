/*
 * Holds an address type record for JSON; only id is required.
 */
package at.upstream.citymobil.api.model.user.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressType(
    val id: Long,
    val name: String? = null,
    val description: String? = null
)
