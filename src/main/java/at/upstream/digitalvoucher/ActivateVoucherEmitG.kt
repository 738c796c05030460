/*
 * Emits the same string resource id as ActivateVoucherEmitF into messages.
 */
package at.upstream.digitalvoucher

internal class ActivateVoucherEmitG constructor(
    private val viewModel: VoucherDetailsViewModel
) {
    suspend fun emit() {
        viewModel.messages.emit(R.string.s)
    }
}
