/*
 * Converts a domain LocationSort to ApiSort by position as city, feature and vao, keeping a null
 * feature null.
 */
package at.upstream.salsa.api.services.mappers.location

import at.upstream.salsa.api.services.entities.location.ApiSort
import location.LocationSort

object ApiSortMapper {
    fun LocationSort.toApiSort(): ApiSort {
        return ApiSort(
            this.city,
            this.feature?.let { with(ApiFeatureMapper) { it.toApiFeature() } },
            this.vao
        )
    }
}
