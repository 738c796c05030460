/*
 * Describes one location with a type, a coordinate list and properties such as id, lines, title
 * and distance. Every field is nullable.
 */
package at.upstream.salsa.models.location

import location.LocationLine

data class LocationFeature(
    val type: String?,
    val coordinates: List<Double>?,
    val properties: Properties?
) {
    data class Properties(
        val id: Long?,
        val lines: List<LocationLine>?,

        val teaserLines: List<LocationLine>?,

        val title: String?,
        val distance: Int?
    ) {
        companion object {
            /**
             * Gives a Properties whose five fields are all null.
             */
            fun empty() = Properties(
                id = null,
                lines = null,
                teaserLines = null,
                title = null,
                distance = null,
            )
        }
    }
}
