/*
 * Wraps the view model's close action as a no-argument function.
 */
package at.upstream.digitalvoucher

internal class CloseVoucherCallback(
    private val viewModel: VoucherDetailsViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.close()
    }
}
