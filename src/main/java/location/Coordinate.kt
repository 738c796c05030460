package location

/**
 * A point on the earth in degrees (WGS 84): latitude first, then longitude.
 */
data class Coordinate(val latitude: Double, val longitude: Double)
