/*
 * Shows a confirmation dialog whose two buttons either launch the stored intent through the
 * fragment's payment methods launcher or pop the navigation back stack.
 */
package at.upstream.salsa.features.ordersummary

import android.content.Intent
import androidx.navigation.fragment.findNavController
import at.upstream.salsa.resources.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class ShowConfirmDialogAction(
    private val fragment: OrderSummaryFragment,
    private val intent: Intent,
) : () -> Unit {
    override fun invoke() {
        // Must run while the fragment is attached; requireContext throws otherwise.
        MaterialAlertDialogBuilder(fragment.requireContext())
            .setMessage(R.string.order_summary_dialog_message)
            .setPositiveButton(R.string.order_summary_dialog_confirm) { _, _ ->
                fragment.paymentMethodsLauncherOf().launch(intent)
            }
            .setNegativeButton(R.string.order_summary_dialog_cancel) { _, _ ->
                fragment.findNavController()
                    .popBackStack()
            }.show()
    }
}
