/*
 * Holds one saved favourite, either a place or a stop, together with the location feature it
 * points to. A Moshi-generated adapter serializes it. Default arguments give each new favourite a
 * random UUID and the current time in milliseconds. Equality and hashing use the same seven
 * constructor properties, so two instances match only when all of them agree.
 */
package at.upstream.citymobil.feature.favorites.model

import at.upstream.citymobil.api.model.location.Feature

import com.squareup.moshi.JsonClass

import java.util.UUID

@JsonClass(generateAdapter = true)
class FavoriteModel(
    val uuid: String = UUID.randomUUID().toString(),
    val feature: Feature,
    val createdAt: Long = System.currentTimeMillis(),
    val title: String,
    var icon: Int? = null,
    var favorite: Boolean = false,
    var directionsWithLine: List<FavoriteDirectionModel> = emptyList()
) {
    /**
     * The type is set once, at construction: a non-null icon marks a location, otherwise a stop.
     * Changing icon later does not change the type.
     */
    val type: FavoriteType = if (icon != null) FavoriteType.LOCATION else FavoriteType.STOP
    /**
     * Copied from the feature's uniqueId when the object is built. Neither this field nor type
     * takes part in equals or hashCode.
     */
    var featureId: String = feature.uniqueId

    /** The directions (with their lines) chosen for this stop. */
    val directions: List<FavoriteDirectionModel>
        get() = directionsWithLine

    @JsonClass(generateAdapter = false)
    enum class FavoriteType {
        LOCATION, STOP;

        override fun toString(): String = name
    }

    override fun equals(other: Any?) = when {
        this === other -> true
        other !is FavoriteModel -> false
        else -> other.uuid == uuid &&
                other.feature == feature &&
                other.createdAt == createdAt &&
                other.title == title &&
                other.icon == icon &&
                other.favorite == favorite &&
                other.directionsWithLine == directionsWithLine
    }

    override fun hashCode(): Int {
        var hash = uuid.hashCode()
        hash = 31 * hash + feature.hashCode()
        hash = 31 * hash + createdAt.hashCode()
        hash = 31 * hash + title.hashCode()
        hash = 31 * hash + (icon?.hashCode() ?: 0)
        hash = 31 * hash + (if (favorite) 1 else 0)
        hash = 31 * hash + directionsWithLine.hashCode()
        return hash
    }

    override fun toString(): String =
        "FavoriteModel(uuid=$uuid, feature=$feature, createdAt=$createdAt, title=$title, icon=$icon, " +
            "favorite=$favorite, directionsWithLine=$directionsWithLine)"
}
