/*
 * Holds the grouped configurator response: regular and external ticket categories, each defaulting
 * to null when absent from the JSON.
 */
package at.upstream.salsa.api.services.entities.offer

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiGetGroupedConfiguratorResponse constructor(
        @Json(name = "categories")
        val categories: List<ApiTicketCategory>? = null,
        @Json(name = "externalCategories")
        val externalCategories: List<ApiExternalTicketCategory>? = null
)
