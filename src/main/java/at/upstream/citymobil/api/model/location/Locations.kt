package at.upstream.citymobil.api.model.location

import com.squareup.moshi.JsonClass

/**
 * Model representing a collection of location features.
 *
 * @property type Type of the returned object.
 * @property features List of features.
 */
@JsonClass(generateAdapter = true)
data class Locations(
    val type: String? = null,
    val features: List<Feature>? = null
)
