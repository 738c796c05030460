/*
 * Holds a view binding for a fragment between onCreateView and onDestroyView. Subclasses supply
 * the inflate function, and the binding is built from it when the view is created and released
 * when the view is destroyed. Reading binding outside that window throws IllegalArgumentException,
 * so subclass code that uses the view must run only while the view exists.
 */
package at.upstream.core.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

abstract class ViewBindingFragment<VB : ViewBinding> : BaseFragment() {
    /**
     * View binding
     */
    private var _binding: VB? = null

    /**
     * Property to access the view binding.
     *
     */
    val binding get() = requireNotNull(_binding)

    /**
     * Create binding inflater to inflate fragment with binding.
     *
     */
    abstract fun createBindingInflater(): (
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean,
    ) -> VB

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment machinery attaches the returned root view
        // itself.
        _binding = createBindingInflater().invoke(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Set to null after super, so a subclass that needs binding in onDestroyView must use it
        // before calling super.
        _binding = null
    }
}
