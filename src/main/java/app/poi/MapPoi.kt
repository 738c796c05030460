/*
 * Models the points drawn on a map as a closed family of POI kinds that share an id, name,
 * provider, position, type and marker style. Some kinds carry extra data, such as transit lines or
 * a detail preview. Equality and hashing are defined once on the base class, by id alone. Each
 * subtype routes its generated equals and hashCode back to that definition, so sets and maps of
 * POIs deduplicate by id whatever the kind or other fields.
 */
package app.poi

import at.upstream.route.api.model.DetailBlock
import at.upstream.route.api.model.Position
import at.upstream.route.api.model.PublicTransportLine
import at.upstream.route.api.model.MapMarkerStyle

/**
 * Because the class is sealed, the compiler knows the full set of subtypes, so a when over MapPoi
 * can be exhaustive without an else branch.
 */
sealed class MapPoi(
    open val id: String,
    open val name: String,
    open val provider: String,
    open val position: Position,
    open val type: String,
    open val displayType: MapMarkerStyle,
) {
    data class PtStopPoi(
        override val id: String,
        override val name: String,
        override val provider: String,
        override val position: Position,
        override val type: String,
        override val displayType: MapMarkerStyle,
        val lines: List<PublicTransportLine>,
    ) : MapPoi(id, name, provider, position, type, displayType) {
        /**
         * Without this override, the data class would compare every property, lines included.
         * Delegating to MapPoi makes two stops with the same id equal even when their lines
         * differ.
         */
        override fun equals(other: Any?): Boolean = super.equals(other)

        override fun hashCode(): Int = super.hashCode()
    }

    data class AddressPoi(
        override val id: String,
        override val name: String,
        override val provider: String,
        override val position: Position,
        override val type: String,
        override val displayType: MapMarkerStyle,
    ) : MapPoi(id, name, provider, position, type, displayType) {
        /**
         * Routes to the id-only rule, so name, position and style changes do not affect equality.
         */
        override fun equals(other: Any?): Boolean = super.equals(other)

        override fun hashCode(): Int = super.hashCode()
    }

    data class SimpleLocationPoi(
        override val id: String,
        override val name: String,
        override val provider: String,
        override val position: Position,
        override val type: String,
        override val displayType: MapMarkerStyle,
    ) : MapPoi(id, name, provider, position, type, displayType) {
        override fun equals(other: Any?): Boolean = super.equals(other)

        override fun hashCode(): Int = super.hashCode()
    }

    /**
     * The constructor lists displayType before type, unlike the other subtypes, so positional
     * callers must pass them in this order.
     */
    data class LocationPoi(
        override val id: String,
        override val name: String,
        override val provider: String,
        override val position: Position,
        override val displayType: MapMarkerStyle,
        override val type: String,
        val detailPreview: DetailBlock?,
    ) : MapPoi(id, name, provider, position, type, displayType) {
        override fun equals(other: Any?): Boolean = super.equals(other)

        override fun hashCode(): Int = super.hashCode()
    }

    data class VehiclePoi(
        override val id: String,
        override val name: String,
        override val provider: String,
        override val position: Position,
        override val type: String,
        override val displayType: MapMarkerStyle,
        val detailPreview: DetailBlock.TextBlock?,
    ) : MapPoi(id, name, provider, position, type, displayType) {
        /**
         * The detail preview is ignored for equality; only the id counts.
         */
        override fun equals(other: Any?): Boolean = super.equals(other)

        override fun hashCode(): Int = super.hashCode()
    }

    // Two POIs are equal when their ids match.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Any MapPoi subtype passes this check, so an AddressPoi and a VehiclePoi with the same id
        // compare equal.
        if (other !is MapPoi) return false
        return id == other.id
    }

    /**
     * Hashes only the id, so objects that are equal under the id rule share a hash, which keeps
     * hash sets and maps consistent with equals.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }
}
