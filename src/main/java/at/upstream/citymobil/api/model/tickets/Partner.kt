/*
 * Holds a partner record decoded from JSON, where only id is required and every other field may be
 * null.
 */
package at.upstream.citymobil.api.model.tickets

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Partner(
    val id: Long,
    val active: Boolean? = false,
    val code: String? = null,
    val description: String?= null,
    val name: String? = null,
    val termsUrl: String? = null
)
