/*
 * Lets a RecyclerView drop its adapter when it is detached from its window. Setting
 * nullableAdapter, or calling setAdapterAndClear, stores the adapter and adds a listener that sets
 * it to null on detach.
 */
package app.extensions

import android.view.View
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.clearAdapterOnDetach() {
  addOnAttachStateChangeListener(
    object : View.OnAttachStateChangeListener {
      override fun onViewAttachedToWindow(v: View) {
      }

      override fun onViewDetachedFromWindow(v: View) {
        adapter = null
      }
    }
  )
}


var RecyclerView.nullableAdapter: RecyclerView.Adapter<*>?
  get() = adapter
  set(value) {
    adapter = value
    clearAdapterOnDetach()
  }

/**
 * Sets the adapter; it is cleared again when the view is detached.
 */
fun RecyclerView.setAdapterAndClear(adapter: RecyclerView.Adapter<*>?) {
  nullableAdapter = adapter
}
