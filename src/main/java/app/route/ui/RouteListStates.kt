/*
 * Renders one state of a route list from a Resource holding routes grouped by category: a spinner,
 * a "not found" message, an error message, or a sort header followed by each category's routes.
 * RouteListStateHandler chooses the branch and creates one nested-scroll interop connection and
 * one LazyListState. That list state is passed through RouteCategoryMap to every category block,
 * so all categories share it. Sort clicks are pushed to the view model's onSortingSelected, while
 * the current sort and the view model's routeListResourceFlow are passed down to each category
 * handler.
 */
package app.route.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Surface
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import at.upstream.citymobil.feature.route.RouteViewModel
import at.upstream.core.common.Resource
import at.upstream.route.api.model.Route
import at.wienerlinien.wienmobillab.R
import kotlinx.coroutines.flow.Flow
import at.upstream.route.api.model.RouteCategory

@Composable
internal fun RouteCategoryMap(
    sortCriteria: RouteViewModel.RouteSort,
    routeMap: Map<RouteCategory, List<Route>>,
    scrollToFlow: Flow<Resource<RouteViewModel.RouteListData>>,
    lazyListState: LazyListState,
    navigateToRouteDetail: (String) -> Unit
) {
    // Each map entry, in the map's iteration order, emits its own RouteListObstructedHandler, and
    // its routes are split with two filter passes. For example, routes [A obstructed, B, C] give
    // optimalRoutes [A] and alternativeRoutes [B, C]. A category with no routes still gets a
    // handler, with two empty lists.
    routeMap.forEach { (routeCategory, routes) ->

        val obstructedList = routes.filter { route ->
            route.obstructed
        }

        val notObstructedList = routes.filter { route ->
            !route.obstructed
        }

        RouteListObstructedHandler(
            optimalRoutes = obstructedList,
            alternativeRoutes = notObstructedList,
            sortCriteria = sortCriteria,
            routeType = routeCategory,
            scrollToFlow = scrollToFlow,
            lazyListState = lazyListState,
            onRouteClick = { routeId ->
                navigateToRouteDetail(routeId)
            }
        )
    }
}

@Composable
fun RouteEmpty() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 0.dp, vertical = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(id = R.string.route_not_found),
            style = MaterialTheme.typography.labelMedium,
        )
    }
}

@Composable
fun RouteError(throwable: Throwable?) {

    // Only an IllegalStateException's own message is shown. A null throwable or any other
    // exception type falls back to route_not_found through the else branch, and an
    // IllegalStateException whose message is null falls back through the elvis.
    val errorMessage = when (throwable) {
        is IllegalStateException -> throwable.message
        else -> {
            stringResource(id = R.string.route_not_found)
        }
    } ?: stringResource(id = R.string.route_not_found)

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 0.dp, vertical = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = errorMessage,
            style = MaterialTheme.typography.labelMedium,
        )
    }
}

@Composable
fun RouteListStateHandler(
    routeViewModel: RouteViewModel,
    routeTypeMapResource: Resource<Map<RouteCategory, List<Route>>>,
    sortingUiState: SortingUiState,
    navigateToRouteDetail: (String) -> Unit
) {

    // The connection is remembered so the same instance survives recomposition. It lets this
    // Compose content take part in nested scrolling with a View-based scrolling parent.
    val nestedScrollInteropConnection = rememberNestedScrollInteropConnection()

    // The list state is created above the when, so it is kept while the resource moves between
    // Loading and Success in this composition.
    val lazyListState = rememberLazyListState()

    Surface(
        modifier = Modifier
            .nestedScroll(connection = nestedScrollInteropConnection)
            .fillMaxSize()
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            // LoadingResource renders the "not found" text, not the spinner; the spinner appears
            // only for Loading without any routes, and Success without routes shows the "not found" text.
            when (routeTypeMapResource) {
                is Resource.LoadingResource -> {
                    RouteEmpty()
                }
                is Resource.Success,
                is Resource.Loading -> {

                    // Data is nullable in both Success and Loading, so the emptiness check below
                    // covers a null map as well.
                    val routeMap = routeTypeMapResource.data

                    // A map whose categories all hold empty lists also counts as empty. For
                    // example, {X: [], Y: []} shows RouteEmpty for Success but the spinner for
                    // Loading.
                    if (routeMap.isNullOrEmpty() || routeMap.values.flatten().isEmpty()) {
                        if (routeTypeMapResource is Resource.Success) RouteEmpty() else RouteLoading()
                    } else {

                        // The sort header is only composed when at least one route exists. Each
                        // click forwards the selected view to the view model's onSortingSelected
                        // through onNext.
                        SortingHeader(
                            sortingUiState = sortingUiState,
                            onClick = { view ->
                                routeViewModel.onSortingSelected.onNext(view)
                            }
                        )

                        Divider()

                        RouteCategoryMap(
                            sortCriteria = sortingUiState.sort,
                            routeMap = routeMap,
                            scrollToFlow = routeViewModel.routeListResourceFlow,
                            lazyListState = lazyListState,
                            navigateToRouteDetail = { routeId ->
                                navigateToRouteDetail(routeId)
                            }
                        )
                    }

                }
                is Resource.ErrorResource -> {
                    // The throwable may be null here, and RouteError then shows the
                    // route_not_found text.
                    RouteError(throwable = routeTypeMapResource.throwable)
                }
                else -> {}
            }
        }
    }
}

@Composable
fun RouteLoading() {
    // Show loading indicator
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 0.dp, vertical = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // No progress value is passed, so the spinner is indeterminate, drawn at 48dp with a 4dp
        // stroke in the theme's primary color.
        CircularProgressIndicator(
            modifier = Modifier.size(48.dp),
            color = MaterialTheme.colorScheme.primary,
            strokeWidth = 4.dp
        )
    }
}
