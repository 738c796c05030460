/*
 * Draws one text label from a string resource, used as the content of a row-scoped composable such
 * as a button.
 */
package at.upstream.citymobil.feature.splash

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import at.wienerlinien.wienmobillab.R

@Composable
fun RowScope.AppStoreButtonTextContent() {
    Text(
        stringResource(id = R.string.versioncheck_forceupdate_appstorebutton),
    )
}
