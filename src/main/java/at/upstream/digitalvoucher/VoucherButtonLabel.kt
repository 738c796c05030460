/*
 * Shows one localized string resource as Text; the RowScope receiver means it can only be called
 * inside row content, such as a button's slot.
 */
package at.upstream.digitalvoucher

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import at.upstream.digitalvoucher.R

@Composable
internal fun RowScope.VoucherButtonLabel() {
    Text(stringResource(R.string.S))
}
