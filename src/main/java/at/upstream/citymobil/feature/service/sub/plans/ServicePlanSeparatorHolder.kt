/*
 * Holds a composable lambda that draws the swipe-refresh indicator, scaled while pulling and
 * tinted with the theme's primary colour, for whichever caller supplies the refresh state and
 * trigger distance.
 */
package at.upstream.citymobil.feature.service.sub.plans

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.SwipeRefreshState

object ServicePlanSeparatorHolder {

    val separatorContent: @Composable (SwipeRefreshState, Dp) -> Unit = { swipeRefreshState, refreshTriggerDistance ->
        SwipeRefreshIndicator(state = swipeRefreshState, refreshTriggerDistance = refreshTriggerDistance, scale = true, contentColor = MaterialTheme.colorScheme.primary)
    }

}
