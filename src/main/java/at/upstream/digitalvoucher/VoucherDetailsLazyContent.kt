/*
 * Fills a lazy list with a voucher card, a details section and an action button row, in that
 * order, from the view model's current details.
 */
package at.upstream.digitalvoucher

import androidx.compose.foundation.lazy.LazyListScope

// Displays voucher details and action buttons
internal class VoucherDetailsLazyContent(
    private val viewModel: VoucherDetailsViewModel
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        with(lazyColumn) {
            // The details are read once per invocation; when they are null, no items are added.
            viewModel.voucherDetails.value?.let { voucherDetails ->
                item {
                    VoucherCardItem(voucherDetails).drawVoucherCard(this)
                }

                item {
                    VoucherDetailsItemContent(
                        details = voucherDetails,
                        viewModel = viewModel
                    ).ItemContent(this)
                }

                item {
                    ActionButtonRow(viewModel).ItemContent(this)
                }
            }
        }
    }
}
