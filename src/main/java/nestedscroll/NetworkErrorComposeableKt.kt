/*
 * Shows a full-screen error state made of an image, a message and an optional reload button, all
 * inside a swipe-to-refresh container. Both the pull gesture and the button call onRetry. The
 * caller owns the refreshing flag: it passes the flag in, and this code only reflects it in the
 * spinner and the button's enabled state. The indicator and the button label come from pre-built
 * lambdas in NetworkErrorSingletons.
 */
package nestedscroll

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import at.wienerlinien.wienmobillab.R
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState

@Composable
fun showNetworkError(
    refreshing: Boolean = false,
    @StringRes messageRes: Int = R.string.error_no_connection,
    @DrawableRes imageRes: Int = R.drawable.img_empty_line,
    showRetry: Boolean = true,
    onRetry: () -> Unit,
) {

    // The remembered state takes its isRefreshing value from the refreshing argument on each
    // recomposition, so the spinner stays visible for as long as the caller reports a reload in
    // progress.
    val swipeRefreshState = rememberSwipeRefreshState(refreshing)
    // swipeEnabled is tied to showRetry, so when the retry option is hidden the pull gesture is
    // turned off as well.
    SwipeRefresh(
        state = swipeRefreshState,
        onRefresh = { onRetry() },
        swipeEnabled = showRetry,
        indicator = NetworkErrorSingletons.indicatorLambda
    ) {
        // we wrap everything in a scrollable column so a user can still perform swipe to refresh when nothing fits on the screen otherwise
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            // A single item holds all the content, so Arrangement.Center centres the image, text
            // and button vertically as one block.
            item {

                // The null contentDescription marks the image as decorative. The 24dp end padding
                // shifts the image slightly left of the column centre.
                Image(
                    painter = painterResource(id = imageRes),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = 24.dp),
                    alignment = Alignment.Center,
                )

                Spacer(modifier = Modifier.height(32.dp))

                Text(
                    text = stringResource(id = messageRes),
                    style = MaterialTheme.typography.bodyLarge,
                    textAlign = TextAlign.Center,
                )

                Spacer(modifier = Modifier.height(32.dp))

                if (showRetry) {
                    // onRetry is passed straight through, so a tap and a swipe trigger the same
                    // callback.
                    OutlinedButton(
                        onClick = onRetry,

                        // disable button while we are already reloading
                        enabled = !refreshing,
                        content = NetworkErrorSingletons.reloadButtonLambda
                    )
                }
            }
        }
    }
}
