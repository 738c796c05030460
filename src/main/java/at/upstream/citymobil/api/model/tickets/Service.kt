/*
 * Service record pairing an id, zero when absent, with an optional partner.
 */
package at.upstream.citymobil.api.model.tickets

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Service(
        val id: Long = 0,
        val partner: Partner? = null
)
