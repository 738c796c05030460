/*
 * Wraps the view model's reload call as a no-argument function.
 */
package at.upstream.digitalvoucher

internal class ReloadVoucherCallback(
    private val viewModel: VoucherDetailsViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.reload()
    }
}
