/*
 * Supplies a bitmap by calling the view model's loadBitmap on every invocation.
 */
package at.upstream.digitalvoucher

import android.graphics.Bitmap

internal class VoucherBitmapProvider(
    private val viewModel: VoucherDetailsViewModel,
) : () -> Bitmap {
    override fun invoke(): Bitmap {
        return viewModel.loadBitmap()
    }
}
