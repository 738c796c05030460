/*
 * Back-press callback, enabled from creation, that swallows back presses while it is registered.
 */
package app.profile

import androidx.activity.OnBackPressedCallback

class NoOpBackPressedCallback : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        // no-op
    }
}
