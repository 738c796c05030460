/*
 * Pairs a Coordinate with an isDefault flag, and the data class compares instances by both values.
 */
package location

data class CurrentLocation(val coordinate: Coordinate, val isDefault: Boolean)
