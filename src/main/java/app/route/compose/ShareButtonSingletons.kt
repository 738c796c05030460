/*
 * Holds one shared composable row content that shows the localized share-route label as text,
 * created once and reused.
 */
package app.route.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import at.wienerlinien.wienmobillab.R

object ShareButtonSingletons {
    val shareButtonLambda: @Composable RowScope.() -> Unit = { Text(text = stringResource(R.string.share_route_action_share_route)) }
}
