package app.ui.listener

import android.view.View

/**
 * State change listener for monitoring views being added or removed from the View hierarchy.
 */
interface ViewStateListener {
    /**
     * Listening for Views Hierarchy changes. View was detached from or attached to window.
     *
     * @param view view
     * @param added was the view added to or removed from the view hierarchy
     */
    fun onViewStateChanged(view: View, added: Boolean)
}
