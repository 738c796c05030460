package at.upstream.salsa.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import kg.ComposableFunction3

/**
 * The binding exists only between onCreateView and onDestroyView.
 */
abstract class ViewBindingFragment<VB : ViewBinding> : BaseFragment() {

    private var binding: VB? = null

    abstract val bindingInflater: ComposableFunction3<LayoutInflater, ViewGroup?, Boolean, VB>

    /**
     * Throws IllegalArgumentException outside that window.
     */
    val requireBinding get() = binding ?: throw IllegalArgumentException("Required value was null.")

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = bindingInflater.invoke(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        // super runs first, so viewDisposables is processed while the binding is still set.
        super.onDestroyView()
        binding = null
    }
}
