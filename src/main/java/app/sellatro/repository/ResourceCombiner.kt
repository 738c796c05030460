/*
 * Pairs the current resource with a flag saying whether its first element equals the first element
 * of the previous pair's resource; two null values count as equal.
 */
package app.sellatro.repository

import app.poi.MapPoi
import at.upstream.core.common.Resource

class ResourceCombiner {
    suspend operator fun invoke(
        resourcepair: Pair<Boolean, Resource<Set<MapPoi>>>,
        current: Resource<Set<MapPoi>>
    ): Pair<Boolean, Resource<Set<MapPoi>>> {
        val first = resourcepair.second.b()?.firstOrNull()
        val second = current.b()?.firstOrNull()
        return (second == first) to current
    }
}
