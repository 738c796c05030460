/*
 * Holds six optional text fields of a location attribute, each defaulting to null, and is mapped
 * by a dedicated Moshi adapter.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocationAttributeProperty(
        val title: String? = null,
        val description: String? = null,
        val name: String? = null,
        val value: String? = null,
        val type: String? = null,
        val category: String? = null
)
