/*
 * Keeps the root view Epoxy passes to bindView, so models can build view bindings from it.
 */
package app.ui.models

import android.view.View
import com.airbnb.epoxy.EpoxyHolder

class ItemViewHolder : EpoxyHolder() {

  @Suppress("LateinitUsage")
  lateinit var itemView: View

  override fun bindView(itemView: View) {
    this.itemView = itemView
  }
}
