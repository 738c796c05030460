/*
 * Carries a node's descriptive data, read and written by NodePropertiesJsonAdapter, and is
 * Serializable.
 */
package at.upstream.citymobil.api.model.journey.response

import at.upstream.citymobil.api.model.enums.LocationGroupType
import at.upstream.citymobil.api.model.location.CarSharingVehicle
import at.upstream.citymobil.api.model.location.LocationAttributes
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.util.UUID

/**
 * Defaults apply when a JSON key is absent: uuid gets a fresh random UUID string for each
 * instance, the three lists become empty and the other fields become null.
 */
@JsonClass(generateAdapter = true)
data class NodeProperties(
        @Json(name = "UUID") val uuid: String = UUID.randomUUID().toString(),
        val title: String? = null,
        val externalId: String? = null,
        val teaser: String? = null,
        val locationGroupType: LocationGroupType? = null,
        val dynamicInformation: List<DynamicInformation> = emptyList(),
        val vehicles: Map<String, CarSharingVehicle>? = null,
        val trafficInfoIds: List<Long> = emptyList(),
        val locationAttributes: LocationAttributes? = null,
        val attributes: List<Attribute> = emptyList()
) : Serializable
