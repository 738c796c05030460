/*
 * Wraps a view-to-binding factory in a ViewBindingDelegate for use as a fragment property.
 */
package at.upstream.core.common

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

fun <T : ViewBinding> Fragment.fragmentViewBinding(
    viewBindingFactory: (View) -> T
): ViewBindingDelegate<T> {
    return ViewBindingDelegate(viewBindingFactory)
}
