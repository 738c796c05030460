/*
 * Base dialog fragment for view-binding dialogs that ignores cancellation and lets a caller attach
 * one dismiss callback, which runs after the framework's own dismiss handling.
 */
package at.upstream.citymobil.common.ui.dialog.content

import android.content.DialogInterface
import androidx.viewbinding.ViewBinding
import at.upstream.core.common.base.ViewBindingDialogFragment

abstract class CancelableDialogFragment<VB : ViewBinding> : ViewBindingDialogFragment<VB>() {

    override fun onCancel(dialog: DialogInterface) {
        // intentionally empty; subclasses may override to react to cancellation
    }

    private var dismissCallback: ((dialog: DialogInterface) -> Unit)? = null
    /**
     * Calling this again replaces the earlier callback, since only one is kept.
     */
    fun setDismissCallback(callback: (dialog: DialogInterface) -> Unit) {
        dismissCallback = callback
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissCallback?.invoke(dialog)
    }
}
