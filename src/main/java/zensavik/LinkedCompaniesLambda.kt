/*
 * Defines the cancel button label as one line of text from a string resource, cut with an ellipsis
 * when it is too wide. LinkedCompaniesSingletons passes it on.
 */
package zensavik

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import at.upstream.salsa.resources.R

internal val LinkedCompaniesLambda: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.w0),
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
        maxLines = 1,
    )
}
