/*
 * Converts location features between the domain LocationFeature and the API ApiFeature, in both
 * directions. Each direction copies type as is, moves the coordinates between a flat field and a
 * nested geometry, and rebuilds properties field by field. Every line and teaser line is handed to
 * ApiLineMapper. A null passes through at each level; no defaults are put in its place.
 */
package at.upstream.salsa.api.services.mappers.location

import at.upstream.salsa.api.services.entities.location.ApiFeature
import at.upstream.salsa.api.services.entities.location.ApiGeometry
import at.upstream.salsa.api.services.entities.location.ApiProperties
import at.upstream.salsa.models.location.LocationFeature

object ApiFeatureMapper {
    fun LocationFeature.toApiFeature(): ApiFeature {
        val type = this.type
        // Missing coordinates give no geometry at all, rather than a geometry holding empty
        // coordinates.
        val geometry = this.coordinates?.let {
            ApiGeometry(coordinates = it)
        }
        val properties = this.properties?.let {
            ApiProperties(
                id = it.id,
                lines = it.lines?.map { line -> with(ApiLineMapper) { line.toApiLine() } },
                teaserLines = it.teaserLines?.map { line -> with(ApiLineMapper) { line.toApiLine() } },
                title = it.title,
                distance = it.distance
            )
        }
        return ApiFeature(type, geometry, properties)
    }

    fun ApiFeature.toLocationFeature(): LocationFeature {
        val type = this.type
        // A missing geometry yields null coordinates, so null coordinates survive a trip through
        // toApiFeature and back.
        val coordinates = this.geometry?.coordinates
        val properties = this.properties?.let {
            LocationFeature.Properties(
                id = it.id,
                lines = it.lines?.map { line -> with(ApiLineMapper) { line.toLocationLine() } },
                teaserLines = it.teaserLines?.map { line -> with(ApiLineMapper) { line.toLocationLine() } },
                title = it.title,
                distance = it.distance
            )
        }

        return LocationFeature(type, coordinates, properties)
    }

}
