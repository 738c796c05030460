/*
 * Supplies the voucher screens' button labels and dialog texts as composable lambdas, each showing
 * one string resource in a Text. The RowScope lambdas fit button content slots, and the plain
 * lambdas fit dialog title and text slots. ButtonStyle holds the labels of the details' action
 * button. instance is one shared object, so callers need not create their own. Each call returns a
 * new lambda.
 */
package at.upstream.digitalvoucher

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/** The labels of the voucher screens' buttons and the texts of their dialogs. */
class ButtonStyles {

    fun voucherCodeConfirmContent(): @Composable RowScope.() -> Unit = { Text(stringResource(R.string.voucher_code_close)) }

    fun timebasedConfirmContent(): @Composable RowScope.() -> Unit = { Text(stringResource(R.string.voucher_timebased_confirm)) }

    /**
     * Both dismiss buttons, this one and noTicketDismissContent, show the same cancel string.
     */
    fun timebasedDismissContent(): @Composable RowScope.() -> Unit = { Text(stringResource(R.string.voucher_dialog_cancel)) }

    fun timebasedTitle(): @Composable () -> Unit = { Text(stringResource(R.string.voucher_timebased_title)) }

    fun timebasedText(): @Composable () -> Unit = { Text(stringResource(R.string.voucher_timebased_text)) }

    fun noTicketConfirmContent(): @Composable RowScope.() -> Unit = { Text(stringResource(R.string.voucher_no_ticket_confirm)) }

    fun noTicketDismissContent(): @Composable RowScope.() -> Unit = { Text(stringResource(R.string.voucher_dialog_cancel)) }

    fun noTicketTitle(): @Composable () -> Unit = { Text(stringResource(R.string.voucher_no_ticket_title)) }

    fun noTicketText(): @Composable () -> Unit = { Text(stringResource(R.string.voucher_no_ticket_text)) }

    /** The details' action button: redeem, or load again after an error. */
    object ButtonStyle {
        /**
         * The redeem label is not a plain string resource, because VoucherButtonLabel draws it.
         */
        fun confirmContent(): @Composable RowScope.() -> Unit = { VoucherButtonLabel() }

        fun retryContent(): @Composable RowScope.() -> Unit = { Text(stringResource(R.string.voucher_retry)) }
    }

    companion object {
        val instance = ButtonStyles()
    }
}
