/*
 * Holds a customer type's id, name and description as read from JSON.
 */
package at.upstream.citymobil.api.model.user.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CustomerType(
        val id: Long = 0L,
        val name: String? = null,
        val description: String? = null
)
