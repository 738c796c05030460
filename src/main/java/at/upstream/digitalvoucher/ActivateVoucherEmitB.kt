/*
 * Emits one fixed string resource id into the view model's shared messages flow.
 */
package at.upstream.digitalvoucher

internal class ActivateVoucherEmitB constructor(
    private val viewModel: VoucherDetailsViewModel
) {
    suspend fun emit() {
        viewModel.messages.emit(R.string.t)
    }
}
