/*
 * Looks up offer locations for a query through the ticket repository, and takes the App's
 * repository when none is passed in. Queries shorter than three characters complete empty without
 * any request.
 */
package at.upstream.citymobil.feature.search.result.providers

import at.upstream.citymobil.App
import at.upstream.citymobil.feature.search.result.SearchItemModel
import at.upstream.citymobil.feature.search.result.providers.SearchProvider
import app.shared.core.repository.BeamTicketRepository
import io.reactivex.rxjava3.core.Maybe

/**
 * The search provider for offer location api calls
 * @param beamTicketRepository we need it for api calls
 */
open class OfferLocationApiSearchProvider(
    private val beamTicketRepository: BeamTicketRepository = App.handler().beamTicketRepository()
) : SearchProvider {

    companion object {
        private const val MIN_QUERY_LENGTH = 3
    }

    override fun search(query: String): Maybe<List<SearchItemModel>> {
        // For example "ab" (length 2) gives Maybe.empty(), while "abc" (length 3) goes to the
        // repository.
        if (query.length < MIN_QUERY_LENGTH) {
            return Maybe.empty()
        }

        return beamTicketRepository.searchOfferLocations(query)
    }

}
