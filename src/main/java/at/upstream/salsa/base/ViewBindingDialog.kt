/*
 * Holds a view binding only between onCreateView and onDestroyView of a dialog fragment.
 * Subclasses supply the inflate function. Reading requireBinding or binding outside that window
 * throws IllegalArgumentException.
 */
package at.upstream.salsa.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

abstract class ViewBindingDialog<VB : ViewBinding> : BaseDialogFragment() {

    private var _binding: VB? = null

    abstract val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> VB

    val requireBinding get() = _binding ?: throw IllegalArgumentException("Required value was null.")

    /** The same as [requireBinding]; subclasses read the binding through this name. */
    val binding: VB get() = requireBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passing false leaves attaching the view to the fragment machinery, which adds the
        // returned root itself.
        _binding = bindingInflater.invoke(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so the destroyed views are not kept alive by the fragment.
        _binding = null
    }
}
