package at.upstream.citymobil.api.model.location

import at.upstream.citymobil.api.model.enums.LocationGroupType
import com.squareup.moshi.JsonClass

/**
 * Model representing a location group.
 *
 * @property id id of location group.
 * @property name name of location group.
 * @property title title of location group.
 * @property locationGroupType type of location group.
 * @property children list of location groups [LocationGroup] of location group.
 * @property partner partner of location group.
 */
@JsonClass(generateAdapter = true)
data class LocationGroup(
    var id: Long? = null,
    var name: String? = null,
    var title: String? = null,
    var locationGroupType: LocationGroupType? = null,
    var children: List<LocationGroup>? = null,
    var partner: String? = null
)
