/*
 * Holds a map view's four corners as strings plus its zoom level.
 */
package map

data class BoundingBox(val topLeft : String, val topRight: String, val bottomLeft: String, val bottomRight: String, val googleMapsZoom: Float)
