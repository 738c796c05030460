/*
 * Records a chosen search result in the search history without blocking the caller. saveToHistory
 * runs the upsert in a Single on the io scheduler, ignores the result and logs any failure. Other
 * search items get a fresh timestamp and the new model if they are already stored, or are inserted
 * otherwise.
 */
package app.history

import at.upstream.citymobil.db.UpstreamDatabase
import at.upstream.citymobil.feature.search.result.SearchItemModel
import at.upstream.citymobil.model.db.SearchItemDb
import at.upstream.citymobil.repository.FavoriteRepository
import at.upstream.citymobil.feature.search.result.Source as SearchItemSource
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.schedulers.Schedulers

fun SearchItemModel.saveToHistory(database: UpstreamDatabase, favoriteRepository: FavoriteRepository) {
    Single.create<SearchItemDb> { singleEmitter -> upsertHistoryItem(this, database, favoriteRepository, singleEmitter) }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(IgnoreSavedItemConsumer.instance, LogErrorConsumer.instance)
}

private fun upsertHistoryItem(model: SearchItemModel, database: UpstreamDatabase, favoriteRepository: FavoriteRepository, singleEmitter: SingleEmitter<SearchItemDb>) {
    // For favorites only an existing history row is touched: its stored location is replaced and
    // the widget is told to refresh. No row is ever inserted here.
    if (model.source === SearchItemSource.FAVORITES) {
        database.searchHistoryDao().findByItemId(model.id)?.run {
            item?.location = model.location
            database.searchHistoryDao().update(this)
            favoriteRepository.sendWidgetUpdate()
        }
    } else {
        database.searchHistoryDao().findByItemId(model.id)?.run {
            refreshTimestamp()
            item = model
            database.searchHistoryDao().update(this)
        } ?: run {
            // A new entry needs a name or a location, so a model with both null is not stored.
            if (model.name != null || model.location != null) {
                database.searchHistoryDao().insert(SearchItemDb(model))
            }
        }
    }
}
