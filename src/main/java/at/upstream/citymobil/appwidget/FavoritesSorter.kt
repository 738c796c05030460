package at.upstream.citymobil.appwidget

import at.upstream.citymobil.common.LocationUtil
import at.upstream.citymobil.feature.favorites.model.FavoriteModel

import io.reactivex.rxjava3.functions.Function
import java.util.Collections
import java.util.Comparator

/**
 * Creates a sorted list of FavoriteModel from the favorite stops in the given map
 * of favorites from the FavoriteRepository. If the location is available the
 * list will be sorted and the closest station will be first.
 */
class FavoritesSorter constructor(private val comparator: Comparator<FavoriteModel>): Function<Map<String, FavoriteModel>, List<FavoriteModel>> {
    /**
     * Without a location, the map's value order is kept.
     */
    override fun apply(favorites: Map<String, FavoriteModel>): List<FavoriteModel> {
        val favoritesSorted = favorites.values.toMutableList()

        if (LocationUtil.isLocationAvailable()) {
            // The reversed comparator puts the closest stop first. It also puts favorites without
            // coordinates ahead of all others.
            Collections.sort(favoritesSorted, Collections.reverseOrder(comparator))
        }

        // Returns a read-only copy of the sorted list.
        return favoritesSorted.toList()
    }
}
