/*
 * Shows toasts that are short by default, from an Activity with text or from a Fragment with a
 * string resource; the Fragment form throws if the fragment is unattached.
 */
package app.extensions

import android.app.Activity
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

fun Activity.showToast(message: String, length: Int = Toast.LENGTH_SHORT) {
  Toast.makeText(this, message, length).show()
}

fun Fragment.showFragmentToast(@StringRes message: Int, length: Int = Toast.LENGTH_SHORT) {
  Toast.makeText(requireContext(), message, length).show()
}
