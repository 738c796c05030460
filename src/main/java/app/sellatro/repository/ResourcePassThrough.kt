/*
 * Returns the given resource unchanged and ignores the second argument.
 */
package app.sellatro.repository

import app.poi.MapPoi
import at.upstream.core.common.Resource

class ResourcePassThrough {
    suspend operator fun invoke(
        resource: Resource<Set<MapPoi>>,
        pair: Any?
    ): Resource<Set<MapPoi>> = resource
}
