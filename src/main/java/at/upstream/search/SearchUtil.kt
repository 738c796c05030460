/*
 * Provides reactive address search: text typed into an EditText becomes debounced queries run
 * through a SearchRepository. Location API responses are turned into SearchItemModels.
 */
package at.upstream.search

import android.widget.EditText
import app.support.LocationApi
import app.support.SearchRepository
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.location.request.LocationRequest
import at.upstream.citymobil.feature.search.result.SearchItemModel
import at.upstream.core.common.Resource
import at.upstream.core.common.singleToResource
import com.jakewharton.rxbinding4.widget.textChanges
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import at.upstream.citymobil.feature.search.result.Source as SearchItemSource
import java.util.concurrent.TimeUnit

object SearchUtil {

    fun searchAddresses(
        editText: EditText,
        searchUseCase: SearchRepository,
        beforeSearch: ((query: String) -> Unit)?
    ): Observable<Pair<Resource<List<SearchItemModel>>, String>> {
        // textChanges emits the current text on subscribe, so a first search runs 500 ms later
        // with whatever the field already holds.
        return editText.textChanges()
            .map { it.toString() }
            .debounce(500L, TimeUnit.MILLISECONDS)
            // skip the text that is not a user query
            .filter { it != editText.context.getString(R.string.search_ignored_query) }
            .switchMap { query ->
                beforeSearch?.invoke(query)
                // switchMap drops the previous search when a newer query arrives, and pairing each
                // result with its query lets subscribers match them.
                searchUseCase.search(query).singleToResource().map { Pair(it, query) }
            }
    }

    /**
     * The name falls back from title to the short address string, and then to an empty string.
     */
    private fun toSearchItem(feature: Feature): SearchItemModel {
        return SearchItemModel(
            id = feature.uniqueId,
            name = feature.properties?.title ?: feature.properties?.toShortAddressString() ?: "",
            source = SearchItemSource.API,
            location = feature
        )
    }

    /**
     * A response without features yields an empty list, and features without properties are
     * dropped before conversion.
     */
    fun fetchLocations(
        request: LocationRequest,
        locationSearchApi: LocationApi
    ): Maybe<List<SearchItemModel>> =
        locationSearchApi.fetchLocation(request)
            .map { it.locations?.features ?: emptyList() }
            .map { it.filter { feature -> feature.properties != null }.map { feature -> toSearchItem(feature) } }
            .toMaybe()
}
