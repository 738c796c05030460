/*
 * Groups a location's property lists, meta descriptions and service names, where each list and
 * each element inside it may be null.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocationAttributes(
    val properties: List<at.upstream.citymobil.api.model.location.LocationAttributeProperty?>? = null,
    val metaDescription: List<at.upstream.citymobil.api.model.location.LocationAttributeProperty?>? = null,
    val services: List<String?>? = null
)
