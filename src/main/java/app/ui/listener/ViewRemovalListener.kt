package app.ui.listener

import android.view.View

/**
 * State listener for monitoring views being removed from the View hierarchy.
 */
interface ViewRemovalListener : ViewStateListener {
    /**
     * Attach events are dropped here, so implementers only handle removals.
     */
    override fun onViewStateChanged(view: View, added: Boolean) {
        if (!added) onViewRemoved(view)
    }

    /**
     * Listening for Views Hierarchy changes. View was detached from window.
     *
     * @param view view
     */
    fun onViewRemoved(view: View)
}
