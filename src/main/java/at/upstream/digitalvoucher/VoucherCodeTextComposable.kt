/*
 * Composable that shows a redemption's code after a localized label, centered, in black, using the
 * theme's titleLarge text style.
 */
package at.upstream.digitalvoucher

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import at.upstream.digitalvoucher.response.Redemption

class VoucherCodeTextComposable(
    private val redemption: Redemption
): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            text = "${stringResource(R.string.voucher_code_label)} ${redemption.code}",
            color = Color.Black,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleLarge
        )
    }
}
