package app.ui.components2

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * The progress indicator the shop screens lay over their content while a request runs; nothing is
 * drawn when [isLoading] is false.
 */
@Composable
fun LoadingView(
    modifier: Modifier = Modifier,
    isLoading: Boolean,
) {
    if (!isLoading) return
    Box(modifier = modifier, contentAlignment = Alignment.TopCenter) {
        CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
    }
}
