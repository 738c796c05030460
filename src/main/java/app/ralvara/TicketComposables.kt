/*
 * Holds reusable composable content slots for a ticket screen: a one-line ellipsized title, an
 * icon with no content description, and a one-line button label. Each slot reads its resources
 * only when it is composed.
 */
package app.ralvara

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import at.upstream.salsa.resources.R

object TicketComposables {
    val titleLambda = @Composable {
        Text(
            text = stringResource(R.string.m0),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
    val iconLambda = @Composable {
        Icon(
            painter = painterResource(R.drawable.e),
            contentDescription = null
        )
    }
    /**
     * The RowScope receiver means this lambda can only be invoked inside a Row-scoped content
     * slot, unlike the two receiverless lambdas above.
     */
    val buttonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.e0),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
