/*
 * Forwards each back press to the given lambda; passing true makes the callback enabled as soon as
 * it is created.
 */
package at.upstream.citymobil.feature.home

import androidx.activity.OnBackPressedCallback

internal class HomeActivityBackPressedCallback(private val onBackPressed: () -> Unit) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        onBackPressed()
    }
}
