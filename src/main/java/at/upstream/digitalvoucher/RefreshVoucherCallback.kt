/*
 * Wraps the view model's refresh call as a no-argument function.
 */
package at.upstream.digitalvoucher

internal class RefreshVoucherCallback(
    private val viewModel: VoucherDetailsViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.refresh()
    }
}
