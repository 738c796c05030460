/*
 * Defines a closed set of route item kinds that share an id, name, provider, map position and
 * type. Some kinds add a distance, a detail preview, a list of detail blocks or a whole transit
 * location. Each subclass overrides the shared properties with its own constructor values and
 * hand-writes equals, hashCode and toString in the style of a data class, so instances behave as
 * value objects in sets and maps. Equality is always per subclass: two items of different kinds
 * never compare equal, even with identical fields.
 */
package app.poi

import at.upstream.route.api.model.DetailBlock
import at.upstream.route.api.model.Location
import at.upstream.route.api.model.Position

/**
 * The base constructor receives the same values the subclasses override, so reading the properties
 * through a RouteItem reference returns the subclass values.
 */
sealed class RouteItem(
    open val id: String,
    open val name: String,
    open val provider: String,
    open val position: Position,
    open val type: String,
) {

    /**
     * Carries a nullable distance and a preview restricted to text blocks, unlike LocationItem,
     * which accepts any DetailBlock.
     */
    class VehicleItem(
        override val id: String,
        override val name: String,
        override val provider: String,
        override val position: Position,
        override val type: String,
        val distance: Int?,
        val detailPreview: DetailBlock.TextBlock?,
    ) : RouteItem(id, name, provider, position, type) {
        /**
         * Compares the reference first, then rejects any non-VehicleItem, then checks every field
         * in declaration order; the first mismatch returns false.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is VehicleItem) {
                return false
            }
            if (this.id != other.id) {
                return false
            }
            if (this.name != other.name) {
                return false
            }
            if (this.provider != other.provider) {
                return false
            }
            if (this.position != other.position) {
                return false
            }
            if (this.type != other.type) {
                return false
            }
            if (this.distance != other.distance) {
                return false
            }
            if (this.detailPreview != other.detailPreview) {
                return false
            }
            return true
        }

        /**
         * Folds the fields in the same order as equals with the usual multiplier of 31, so equal
         * items always hash equally.
         */
        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + name.hashCode()
            result = 31 * result + provider.hashCode()
            result = 31 * result + position.hashCode()
            result = 31 * result + type.hashCode()
            // A null distance adds 0, the same as a distance of 0 since Int 0 hashes to 0; equals
            // still tells them apart, only the hash collides.
            result = 31 * result + (distance?.hashCode() ?: 0)
            result = 31 * result + (detailPreview?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "VehicleItem(id=$id, name=$name, provider=$provider, position=$position, type=$type, distance=$distance, detailPreview=$detailPreview)"
        }
    }

    /**
     * Declares distance before type, so positional construction differs from VehicleItem; the
     * converter uses named arguments and is unaffected.
     */
    class LocationItem(
        override val id: String,
        override val name: String,
        override val provider: String,
        override val position: Position,
        val distance: Int?,
        override val type: String,
        val detailPreview: DetailBlock?,
    ) : RouteItem(id, name, provider, position, type) {

        /**
         * Same value equality as VehicleItem, but the field checks follow this class's order, with
         * distance before type.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is LocationItem) {
                return false
            }
            if (this.id != other.id) {
                return false
            }
            if (this.name != other.name) {
                return false
            }
            if (this.provider != other.provider) {
                return false
            }
            if (this.position != other.position) {
                return false
            }
            if (this.distance != other.distance) {
                return false
            }
            if (this.type != other.type) {
                return false
            }
            if (this.detailPreview != other.detailPreview) {
                return false
            }
            return true
        }

        /**
         * Nullable distance and detailPreview each contribute 0 when null; the remaining fields
         * are non-null and hashed directly.
         */
        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + name.hashCode()
            result = 31 * result + provider.hashCode()
            result = 31 * result + position.hashCode()
            result = 31 * result + (distance?.hashCode() ?: 0)
            result = 31 * result + type.hashCode()
            result = 31 * result + (detailPreview?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "LocationItem(id=$id, name=$name, provider=$provider, position=$position, distance=$distance, type=$type, detailPreview=$detailPreview)"
        }
    }

    /**
     * Holds only the five shared fields; ItemConverter builds it from simple points with a "Simple
     * Poi " name prefix, so the prefix takes part in equality.
     */
    class SimpleLocationItem(
        override val id: String,
        override val name: String,
        override val provider: String,
        override val position: Position,
        override val type: String,
    ) : RouteItem(id, name, provider, position, type) {

        /**
         * Checks only the shared fields, so two simple items with the same id, name, provider,
         * position and type are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is SimpleLocationItem) {
                return false
            }
            if (this.id != other.id) {
                return false
            }
            if (this.name != other.name) {
                return false
            }
            if (this.provider != other.provider) {
                return false
            }
            if (this.position != other.position) {
                return false
            }
            if (this.type != other.type) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + name.hashCode()
            result = 31 * result + provider.hashCode()
            result = 31 * result + position.hashCode()
            result = 31 * result + type.hashCode()
            return result
        }

        override fun toString(): String {
            return "SimpleLocationItem(id=$id, name=$name, provider=$provider, position=$position, type=$type)"
        }
    }

    /**
     * Has the same fields as SimpleLocationItem; ItemConverter gives it the "Address Poi " prefix,
     * and its own type check keeps it unequal to a SimpleLocationItem with equal fields.
     */
    class AddressItem(
        override val id: String,
        override val name: String,
        override val provider: String,
        override val position: Position,
        override val type: String,
    ) : RouteItem(id, name, provider, position, type) {

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is AddressItem) {
                return false
            }
            if (this.id != other.id) {
                return false
            }
            if (this.name != other.name) {
                return false
            }
            if (this.provider != other.provider) {
                return false
            }
            if (this.position != other.position) {
                return false
            }
            if (this.type != other.type) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + name.hashCode()
            result = 31 * result + provider.hashCode()
            result = 31 * result + position.hashCode()
            result = 31 * result + type.hashCode()
            return result
        }

        override fun toString(): String {
            return "AddressItem(id=$id, name=$name, provider=$provider, position=$position, type=$type)"
        }
    }

    /**
     * Carries a full list of detail blocks rather than a single preview, and has no distance.
     */
    class DetailBlockListMonitorItem(
        override val id: String,
        override val name: String,
        override val provider: String,
        override val position: Position,
        override val type: String,
        val blocks: List<DetailBlock>,
    ) : RouteItem(id, name, provider, position, type) {

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is DetailBlockListMonitorItem) {
                return false
            }
            if (this.id != other.id) {
                return false
            }
            if (this.name != other.name) {
                return false
            }
            if (this.provider != other.provider) {
                return false
            }
            if (this.position != other.position) {
                return false
            }
            if (this.type != other.type) {
                return false
            }
            // List equality compares size and each element in order, so the same blocks in a
            // different order make the items unequal; an empty list equals any other empty list.
            if (this.blocks != other.blocks) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + name.hashCode()
            result = 31 * result + provider.hashCode()
            result = 31 * result + position.hashCode()
            result = 31 * result + type.hashCode()
            // The list hash is built from the element hashes in order, matching the
            // order-sensitive comparison in equals.
            result = 31 * result + blocks.hashCode()
            return result
        }

        override fun toString(): String {
            return "DetailBlockListMonitorItem(id=$id, name=$name, provider=$provider, position=$position, type=$type, blocks=$blocks)"
        }
    }

    /**
     * Derives every shared field from the wrapped location; location.name must be non-null,
     * because the !! throws NullPointerException during construction otherwise.
     */
    class PublicTransportLocationItem(
        val location: Location,
    ) : RouteItem(location.id, location.name!!, location.provider, location.position, location.type) {

        /**
         * Compares only location, which covers the base fields since they are all taken from it at
         * construction.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is PublicTransportLocationItem) {
                return false
            }
            if (this.location != other.location) {
                return false
            }
            return true
        }

        /**
         * The hash is the location's own hash, consistent with equality on location alone.
         */
        override fun hashCode(): Int {
            return location.hashCode()
        }

        /**
         * Prints only the wrapped location; the base fields are not listed separately.
         */
        override fun toString(): String {
            return "PublicTransportLocationItem(location=$location)"
        }
    }
}
