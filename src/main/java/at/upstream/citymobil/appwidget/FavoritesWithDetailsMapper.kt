package at.upstream.citymobil.appwidget

import at.upstream.citymobil.api.model.location.detail.response.LocationDetailResponse
import at.upstream.citymobil.feature.favorites.model.FavoriteModel

import io.reactivex.rxjava3.functions.Function
/**
 * Maps a LocationDetailResponse to a pair of the favorites list and the LocationDetailResponse.
 */
class FavoritesWithDetailsMapper constructor(private val favorites: List<FavoriteModel>): Function<LocationDetailResponse, Pair<List<FavoriteModel>, LocationDetailResponse>> {
    /**
     * Pairs the details with the exact favorites that built the request. The subscriber matches
     * rows against that same list.
     */
    override fun apply(detailsResponse: LocationDetailResponse): Pair<List<FavoriteModel>, LocationDetailResponse> {
        return Pair(favorites, detailsResponse)
    }
}
