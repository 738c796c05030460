/*
 * Supplies search history entries as search results: a blank query lists recent entries, and any
 * other query looks entries up by title through the history DAO. Each stored item is relabelled
 * with the HISTORY source before it is returned. On a read error the history table is emptied, the
 * error is logged and the Maybe completes without a value.
 */
package at.upstream.citymobil.feature.search.result.providers

import at.upstream.citymobil.common.SafeMaybe
import at.upstream.citymobil.db.UpstreamDatabase
import at.upstream.citymobil.feature.search.result.SearchItemModel
import at.upstream.citymobil.feature.search.result.Source as SearchItemSource
import at.upstream.citymobil.feature.search.result.providers.SearchProvider
import io.reactivex.rxjava3.core.Maybe
import app.search2.SearchHistoryDao
import timber.log.Timber
import javax.inject.Inject

class HistorySearchProvider @Inject constructor(db: UpstreamDatabase) : SearchProvider {

    /**
     * The DAO is fetched once at construction and reused by every search call.
     */
    private val dao: SearchHistoryDao = db.searchHistoryDao()
    override fun search(query: String): Maybe<List<SearchItemModel>> {
        return if (query.length >= 0) {
            SafeMaybe.toMaybe<List<SearchItemModel>> {
                val all =
                    if (query.isBlank()) dao.getRecent() else dao.searchByTitle(query)
                all.asSequence()
                    .filter { it.item != null }
                    .mapNotNull {
                        it.run {
                            // Null items were already removed by the filter, and mapNotNull keeps
                            // the resulting type non-null. The source is set on the stored item
                            // object itself rather than on a copy.
                            item?.also { item ->
                                item.source = SearchItemSource.HISTORY
                            }
                        }
                    }
                    .toList()
            }.doOnError {
                // a failing read wipes the whole history table
                val deleted = dao.deleteAll()
                Timber.e(it, "Cleared table and removed $deleted items")
            }
                .onErrorComplete()
        } else {
            Maybe.empty()
        }
    }

    companion object
}
