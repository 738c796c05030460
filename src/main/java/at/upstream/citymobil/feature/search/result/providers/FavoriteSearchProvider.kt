/*
 * Searches the saved favorites for a query and turns each match into a search result marked as
 * coming from favorites. search hands filterFavorites to SafeMaybe.toMaybe. filterFavorites reads
 * the current value of the repository's favorites subject, so the results reflect whatever map
 * that subject holds at the moment of the call.
 */
package at.upstream.citymobil.feature.search.result.providers

import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.common.SafeMaybe
import at.upstream.citymobil.feature.favorites.model.FavoriteDirectionModel
import at.upstream.citymobil.feature.search.result.SearchItemModel
import at.upstream.citymobil.repository.FavoriteRepository
import at.upstream.citymobil.feature.search.result.Source as SearchItemSource
import at.upstream.citymobil.feature.search.result.providers.SearchProvider
import io.reactivex.rxjava3.core.Maybe
import javax.inject.Inject

class FavoriteSearchProvider @Inject constructor(private val favoriteRepository: FavoriteRepository) : SearchProvider {

    override fun search(query: String): Maybe<List<SearchItemModel>> {
        return if (query.length >= 0) {
            SafeMaybe.toMaybe { filterFavorites(query) }
        } else {
            Maybe.empty()
        }
    }

    /**
     * When the subject has no value yet, the safe calls fall through to an empty list.
     */
    private fun filterFavorites(query: String): List<SearchItemModel> =
        favoriteRepository.favoritesSubject.value?.values?.filter {
            val properties = it.feature.properties
            // Matching ignores case and uses the trimmed query against the favorite's title, the
            // feature's street or the feature's title. For " Ring ", a street of "Ringstraße"
            // matches. A query that trims to empty matches every favorite, since contains("") is
            // true.
            it.title.contains(query.trim(), true) ||
                    properties?.street?.contains(query.trim(), true) == true ||
                    properties?.title?.contains(query.trim(), true) == true
        }?.map {
            // Lines come from the favorite's directions and are deduplicated by title, keeping the
            // first line seen per title, so two directions of one line show it once.
            SearchItemModel(
                it.feature.uniqueId,
                it.title,
                SearchItemSource.FAVORITES,
                it.feature,
                it.icon,
                it.directionsWithLine
                    .asSequence()
                    .map(FavoriteDirectionModel::line)
                    .distinctBy(Line::title)
                    .toList()
            )
        } ?: emptyList()

    companion object
}
