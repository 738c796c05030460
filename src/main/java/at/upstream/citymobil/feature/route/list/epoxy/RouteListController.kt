/*
 * Turns the route-list resource into Epoxy rows for the route screen. Callers pass a new Resource
 * to setData, which stores it and asks Epoxy to rebuild. buildModels then reads the stored value
 * and produces one of five results: nothing, a loading row, an error row, the sorted trip list, or
 * (when the list is empty) a not-found row. The shared RouteViewModel goes to the sort tabs and
 * trip rows, and its selected tab decides whether a car-sharing note is added.
 */
package at.upstream.citymobil.feature.route.list.epoxy

import at.upstream.citymobil.App
import at.upstream.citymobil.feature.route.RouteViewModel
import at.upstream.citymobil.feature.route.list.RouteCategoryItem
import at.upstream.util.Resource
import at.wienerlinien.wienmobillab.R

import com.airbnb.epoxy.EpoxyController

import shared.modules.main.feature.common.ui.models.ErrorModel_
import shared.modules.main.feature.common.ui.models.LoadingModel_
import shared.modules.main.feature.common.ui.models.TripCategoryModel_
import shared.modules.main.feature.route.list.views.InfoViewModel_
import shared.modules.main.feature.route.list.views.SortTabsModel_
import shared.modules.main.feature.route.list.views.TripsViewModel_

class RouteListController(val routeViewModel: RouteViewModel) : EpoxyController() {
    private var mData: Resource<List<RouteCategoryItem>>? = null

    fun setData(result: Resource<List<RouteCategoryItem>>?) {
        mData = result
        requestModelBuild()
    }

    override fun buildModels() {
        // Reading the property into a local val lets the null check smart-cast, and keeps one
        // snapshot for the whole build even if setData runs again.
        val listResource = mData
        if (listResource != null) {
            // Nothing is shown while loading without earlier data
            if (listResource.isLoading && listResource.data == null) {
                return
            }
            // While loading with earlier data, only a loading row is shown; the earlier categories
            // are not drawn until loading ends.
            if (listResource.isLoading) {
                LoadingModel_().id("loading").addTo(this)
                return
            }
            if (listResource.isError) {
                val e = listResource.exception
                // The title is the exception's own message only for IllegalStateException; any
                // other exception, or a null message, falls back to the not-found string.
                ErrorModel_()
                        .id("error")
                        .title((if (e is IllegalStateException) e.message else App.instance.getString(R.string.route_not_found))
                                ?: App.instance.getString(R.string.route_not_found))
                        .addTo(this)
                return
            }
            if (listResource.hasData) {
                listResource.data.orEmpty().let { categories ->
                    if (categories.isEmpty()) {
                        // An empty list gets the not-found row instead of the sort tabs, and the
                        // loop below then adds nothing.
                        ErrorModel_()
                                .id("empty")
                                .title(App.instance.getString(R.string.route_not_found))
                                .addTo(this)
                    } else {
                        SortTabsModel_()
                                .id("sort")
                                .routeViewModel(routeViewModel)
                                .addTo(this)
                    }
                    // A category's header is added only for vehicle categories, but its trips are
                    // always listed. Ids come from the type name and the trip uuid, so they must
                    // stay unique within one build.
                    categories.forEach { category ->
                        TripCategoryModel_()
                                .id(category.type.name)
                                .title(App.instance.getString(category.titleResId))
                                .addIf(category.isVehicleCategory, this)
                        // hintTrip is true for every trip except the last in its category: with 3
                        // trips, indices 0 and 1 get true and index 2 gets false.
                        category.trips.forEachIndexed { index, tripUiModel ->
                            TripsViewModel_()
                                    .id(tripUiModel.uuid)
                                    .trip(tripUiModel)
                                    .routeViewModel(routeViewModel)
                                    .hintTrip(index < category.trips.size - 1)
                                    .addTo(this)
                        }
                    }
                    // The note appears only on the Car tab and only once the provider status has
                    // data, even when the list was empty.
                    val selectedTab = routeViewModel.selectedTabSubject.value
                    if (selectedTab == RouteViewModel.RouteTab.Car) {
                        val providers = App.instance.carSharingRepository.statusSubject.value
                        if (providers?.data != null) {
                            InfoViewModel_()
                                    .id("info")
                                    .text(App.instance.getString(R.string.route_detail_info_carsharing_not_available))
                                    .addTo(this)
                        }
                    }
                }
            }
        }
    }
}
