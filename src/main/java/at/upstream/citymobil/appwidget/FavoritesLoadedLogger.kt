/*
 * Works as an RxJava Consumer: for each favorites map it receives, it passes a message with the
 * map's size and the widget ID to Timber.
 */
package at.upstream.citymobil.appwidget

import at.upstream.citymobil.feature.favorites.model.FavoriteModel

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

/**
 * Logs when favorites are loaded.
 */
class FavoritesLoadedLogger constructor(private val appWidgetId: Int): Consumer<Map<String, FavoriteModel>> {
    override fun accept(favorites: Map<String, FavoriteModel>) {
        Timber.e("CityMobilAppWidget WidgetService: Loaded ${favorites.size} favorites (ID $appWidgetId)")
    }
}
