/*
 * A closed set of display states for a layout: content, loading with optional text, and error or
 * empty states that carry a title, icon, optional button label and click action.
 */
package at.upstream.core.ui.components

import androidx.annotation.DrawableRes

sealed interface StateLayoutState {
    data object Content : StateLayoutState

    data class Error(
        val title: String?,
        @DrawableRes val icon: Int,
        val buttonText: String?,
        val button: (() -> Unit)?
    ) : StateLayoutState

    data class Loading(
        val text: String? = null
    ) : StateLayoutState

    data class Empty(
        val title: String? = null,
        val icon: Int = 0,
        val buttonText: String? = null,
        val button: (() -> Unit)? = null
    ) : StateLayoutState
}
