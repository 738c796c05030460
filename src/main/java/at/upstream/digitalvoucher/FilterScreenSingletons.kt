/*
 * Holds one shared Compose lambda that shows a string resource as a label.
 */
package at.upstream.digitalvoucher

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

object FilterScreenSingletons {
    /**
     * Built once when the object initialises, so every read returns the same lambda.
     */
    val filterLabelLambda: @Composable RowScope.() -> Unit =
        { Text(text = stringResource(id = R.string.D)) }
}
