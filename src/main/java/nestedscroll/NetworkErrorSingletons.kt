/*
 * Keeps composable lambdas as object-level vals, so the same instances are passed on each
 * recomposition instead of new lambdas. indicatorLambda and reloadButtonLambda feed
 * showNetworkError. The two preview lambdas render that screen with its defaults.
 */
package nestedscroll

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import at.wienerlinien.wienmobillab.R
import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.SwipeRefreshState

/**
 * Cached singletons
 */
object NetworkErrorSingletons {

    /**
     * With the defaults, the screen is not refreshing, shows the no-connection message and image,
     * and includes the retry button. The retry itself does nothing.
     */
    val errorPreviewLambda: @Composable () -> Unit = {
        showNetworkError(
            onRetry = {}
        )
    }

    val surfacePreviewLambda: @Composable () -> Unit = {
        Surface {
            errorPreviewLambda()
        }
    }

    /**
     * SwipeRefresh supplies the state and trigger distance. The indicator scales as it is pulled
     * and uses the theme's primary colour.
     */
    val indicatorLambda: @Composable (SwipeRefreshState, Dp) -> Unit = { state, refreshTriggerDistance ->
        SwipeRefreshIndicator(
            state = state,
            refreshTriggerDistance = refreshTriggerDistance,
            scale = true,
            contentColor = MaterialTheme.colorScheme.primary
        )
    }

    /**
     * This is the button content that is passed to OutlinedButton, so it runs in RowScope.
     */
    val reloadButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.global_button_reload),
        )
    }
}
