/*
 * Exposes the grouped configurator response as one shared stream: the API result is sorted by
 * category order, wrapped into resources, replayed to all subscribers, and fetched again whenever
 * refresh() is called. Nothing runs until configurator is first subscribed, and after that the
 * connection is kept for the life of this singleton.
 */
package at.upstream.salsa.repositories

import javax.inject.Inject
import javax.inject.Singleton

import at.upstream.salsa.api.SalsaApi
import at.upstream.salsa.api.services.entities.offer.ApiExternalTicketCategory
import at.upstream.salsa.api.services.entities.offer.ApiGetGroupedConfiguratorResponse
import at.upstream.salsa.api.services.entities.offer.ApiTicketCategory
import at.upstream.salsa.models.common.Resource
import app.extensions.scanResources
import app.extensions.toResourceObservable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject

@Singleton
class ConfiguratorRepository2 @Inject constructor(
    salsaApi: SalsaApi
) {

    /**
     * Refresh signals sent before configurator has any subscriber are lost, since a PublishSubject
     * keeps no value.
     */
    private val refreshSubject: Subject<Unit> = PublishSubject.create()

    /**
     * Each refresh signal makes repeatWhen subscribe again to the whole chain above it, so the API
     * call, sorting and resource mapping all run again. replay(1) hands the latest item to late
     * subscribers, and autoConnect connects on the first subscriber and never disconnects.
     */
    val configurator: Observable<Resource<ApiGetGroupedConfiguratorResponse>> =
        salsaApi.getGroupedConfigurators()
            .map { ConfiguratorResponseSorter.sortTicketCategories(it) }
            .toResourceObservable()
            .scanResources()
            .repeatWhen { refreshSubject }
            .replay(1)
            .autoConnect()

    fun refresh() {
        refreshSubject.onNext(Unit)
    }

    /**
     * Missing category lists come back as empty lists, so after sorting downstream code always
     * gets non-null lists.
     */
    object ConfiguratorResponseSorter {

        /**
         * copy returns a new response holding the sorted lists, so the downstream type is
         * unchanged.
         */
        fun sortTicketCategories(response: ApiGetGroupedConfiguratorResponse) = response.copy(
            categories = response.categories?.sortedWith(TicketCategoryComparator) ?: emptyList(),
            externalCategories = response.externalCategories?.sortedWith(ExternalTicketCategoryComparator) ?: emptyList<ApiExternalTicketCategory>()
        )

        /**
         * compareValues ranks null below any value, and sortedWith is stable, so categories with
         * equal order keep the API order; orders 3, 1, 2 become 1, 2, 3.
         */
        object TicketCategoryComparator : Comparator<ApiTicketCategory> {
            override fun compare(o1: ApiTicketCategory, o2: ApiTicketCategory): Int {
                return compareValues(o1.order, o2.order)
            }
        }

        object ExternalTicketCategoryComparator : Comparator<ApiExternalTicketCategory> {
            override fun compare(o1: ApiExternalTicketCategory, o2: ApiExternalTicketCategory): Int {
                return compareValues(o1.order, o2.order)
            }
        }
    }
}
