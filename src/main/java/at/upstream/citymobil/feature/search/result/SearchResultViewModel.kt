/*
 * Looks up addresses through favourite, history and API providers merged into one composite, and
 * stores the items the user picks in the local database. The API provider picks a full search
 * request or a suggestion request from isQueryValid, which search() can reset. Persistence work is
 * collected in one container that is disposed when the view model is cleared.
 */
package at.upstream.citymobil.feature.search.result

import androidx.lifecycle.ViewModel
import at.upstream.citymobil.api.factory.LocationFactory
import at.upstream.citymobil.db.UpstreamDatabase
import at.upstream.citymobil.feature.search.result.providers.ApiSearchProvider
import at.upstream.citymobil.feature.search.result.providers.FavoriteSearchProvider
import at.upstream.citymobil.feature.search.result.providers.HistorySearchProvider
import at.upstream.citymobil.feature.search.result.providers.SearchProvider
import at.upstream.citymobil.model.db.SearchItemDb
import at.upstream.citymobil.repository.FavoriteRepository
import at.upstream.citymobil.repository.MapRepository
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleOnSubscribe
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

class SearchResultViewModel(
        val db: UpstreamDatabase,
        historySearchProvider: HistorySearchProvider,
        favoriteSearchProvider: FavoriteSearchProvider,
        val favoriteRepository: FavoriteRepository,
        mapRepository: MapRepository
) : ViewModel() {
    var isQueryValid = false
    var searchEnabled = true
    /**
     * True only for a query not marked valid while search is enabled; e.g. false and true give
     * true.
     */
    val shouldShowResults: Boolean
        get() = !isQueryValid && searchEnabled

    private val disposables = CompositeDisposable()
    var searchProvider: CompositeSearchProvider

    /**
     * Favourites get their stored feature updated and their repository refreshed, and an unknown
     * favourite id is ignored. Other items either bump the stored row's hits and sync its
     * favourite status, or are inserted when new.
     */
    fun persistSearchItem(item: SearchItemModel) {
        disposables.b(
                Single.e(
                        SingleOnSubscribe<SearchItemDb> { emitter: SingleEmitter<SearchItemDb> ->
                            if (item.source == Source.FAVORITES) {
                                val favoriteDb = db.favoriteDao().findById(item.id)
                                if (favoriteDb != null) {
                                    favoriteDb.feature = item.feature
                                    db.favoriteDao().update(favoriteDb)
                                    favoriteRepository.refresh()
                                }
                            } else {
                                val searchDb = db.searchItemDao().findById(item.id)
                                if (searchDb != null) {
                                    searchDb.incrementHits()
                                    searchDb.updateFavoriteStatus(item)
                                    db.searchItemDao().update(searchDb)
                                } else {
                                    // New items without either a location or a feature are not
                                    // stored.
                                    val hasLocationOrPosition = item.location != null || item.feature != null
                                    if (hasLocationOrPosition) {
                                        db.searchItemDao().insert(SearchItemDb(item))
                                    }
                                }
                            }
                            // Emits an item built from the input in every branch, even when
                            // nothing was written.
                            emitter.onSuccess(SearchItemDb(item))
                        }
                ).y(Schedulers.io()).q(Schedulers.io()).w(NoOpConsumer, ErrorLogger)
        )
    }







    fun search(query: String): Flowable<List<SearchItemModel>> {
        // Only lowers the flag: "ab" sets it false, while "abc" leaves its value unchanged.
        if (query.length < 3) isQueryValid = false
        return searchProvider.search(query)
    }

    init {
        // Providers are listed favourite, history, API; the lambda reads isQueryValid on each
        // call, so later changes affect the next API query.
        searchProvider = CompositeSearchProvider(
                listOf<SearchProvider>(
                        favoriteSearchProvider,
                        historySearchProvider,
                        ApiSearchProvider(mapRepository, { query: String -> if (isQueryValid) LocationFactory.createSearchRequest(query) else LocationFactory.createSuggestionRequest(query) })
                )
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Dispose rather than clear, since the view model will take no more work.
        disposables.dispose()
    }

    companion object
}
