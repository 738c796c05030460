/*
 * Holds the link button label as a static field, so every LinkButtonView uses the same lambda.
 */
package zensavik

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object LinkNewCompanySingletons {
    // Content of the link button
    @JvmField
    val linkButtonContent: @Composable RowScope.() -> Unit = LinkNewCompanyLambda
}
