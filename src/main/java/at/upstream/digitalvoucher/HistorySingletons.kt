/*
 * Holds two shared Compose row-scope lambdas, each showing a different string resource as white
 * text.
 */
package at.upstream.digitalvoucher

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

object HistorySingletons {
    /**
     * The RowScope receiver means it can only be invoked inside a row-based content slot.
     */
    val historyButtonLambda: @Composable RowScope.() -> Unit =
        { Text(text = stringResource(id = R.string.M), color = Color.White) }

    /**
     * Matches the button lambda's colour.
     */
    val historyHeaderLambda: @Composable RowScope.() -> Unit =
        { Text(text = stringResource(id = R.string.J), color = Color.White) }
}
