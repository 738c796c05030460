/*
 * Shows an alert dialog with a single button when a received validity result is false and the
 * dialog was enabled at construction; a true result or a disabled flag shows nothing.
 */
package at.upstream.salsa.features.configurator

import at.upstream.salsa.resources.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.reactivex.rxjava3.functions.Consumer

internal class ValidityErrorDialog(
    private val showError: Boolean,
    private val fragment: BaseConfiguratorFragment
) : Consumer<Boolean> {

    override fun accept(isValid: Boolean) {
        showErrorIfNeeded(isValid)
    }

    private fun showErrorIfNeeded(isValid: Boolean) {
        if (!isValid && showError) {
            MaterialAlertDialogBuilder(fragment.requireContext())
                .setMessage(R.string.d1)
                .setPositiveButton(R.string.p1) { _, _ -> }
                .show()
        }
    }
}
