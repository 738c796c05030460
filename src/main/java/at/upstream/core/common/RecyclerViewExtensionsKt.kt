/*
 * Helpers that set a RecyclerView's adapter to null whenever the view detaches from its window.
 * The listener stays registered, so every later detach clears the adapter again.
 */
package at.upstream.core.common

import android.view.View
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.clearAdapterOnDetach() {
    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {}
        override fun onViewDetachedFromWindow(v: View) {
            adapter = null
        }
    })
}

fun <VH : RecyclerView.ViewHolder> RecyclerView.setAdapterAndAttach(adapter: RecyclerView.Adapter<VH>) {
    this.adapter = adapter
    clearAdapterOnDetach()
}
