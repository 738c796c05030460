/*
 * Wraps the view model's share action as a no-argument function.
 */
package at.upstream.digitalvoucher

internal class ShareVoucherCallback(
    private val viewModel: VoucherDetailsViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.share()
    }
}
