/*
 * Pairs the current route sort with the drawable and string resource ids used to show it.
 */
package app.route.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import at.upstream.citymobil.feature.route.RouteViewModel.RouteSort

data class SortingUiState(
    val sort: RouteSort,
    @DrawableRes val sortImage: Int,
    @StringRes val sortText: Int
)
