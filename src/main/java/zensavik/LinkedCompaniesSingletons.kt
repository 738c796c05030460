/*
 * Exposes LinkedCompaniesLambda as a static field that holds the cancel button content.
 */
package zensavik

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object LinkedCompaniesSingletons {
    @JvmField
    val cancelButtonContent: @Composable RowScope.() -> Unit = LinkedCompaniesLambda
}
