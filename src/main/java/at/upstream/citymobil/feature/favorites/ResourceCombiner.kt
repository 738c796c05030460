/*
 * Rx combining function that merges a feature result, a favorite and a Long into one successful
 * feature resource.
 */
package at.upstream.citymobil.feature.favorites

import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.feature.favorites.model.FavoriteModel
import at.upstream.core.common.Resource
import io.reactivex.rxjava3.functions.Function3

object ResourceCombiner : Function3<Resource<Feature>, Resource<FavoriteModel>, Long, Resource<Feature>> {
    // Prefers the feature of a successfully loaded favorite over the plain result
    fun combineFeatureWithFavorite(
        result: Resource<Feature>,
        favorite: Resource<FavoriteModel>,
        lastEventMatches: Long
    ): Resource<Feature> {
        // Either way the output is a success: a loading or failed result paired with an
        // unsuccessful favorite still becomes a success carrying whatever data the result holds,
        // possibly null.
        return if (favorite.isSuccess()) {
            Resource.success(favorite.data?.feature)
        } else {
            Resource.success(result.data)
        }
    }

    override fun apply(result: Resource<Feature>, favorite: Resource<FavoriteModel>, lastEventMatches: Long): Resource<Feature> {
        return combineFeatureWithFavorite(result, favorite, lastEventMatches)
    }
}
