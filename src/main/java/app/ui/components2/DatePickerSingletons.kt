/*
 * Holds the confirm and dismiss button contents for a date picker as shared composable lambdas.
 * Each one shows a single string resource in a Text.
 */
package app.ui.components2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import at.upstream.salsa.resources.R

internal object DatePickerSingletons {
    val confirmButtonContent: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.p1))
    }

    val dismissButtonContent: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.m1))
    }
}
