/*
 * An Epoxy model that inflates the given layout and can make its root view clickable. Equality and
 * hash include layoutResId but not onClick.
 */
package app.ui.models

import android.view.View
import android.view.ViewParent
import androidx.annotation.LayoutRes
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder

class LayoutModel(
  @LayoutRes val layoutResId: Int,
  private val onClick: (() -> Unit)? = null
) : EpoxyModelWithHolder<LayoutModel.Holder>() {

  override fun createNewHolder(parent: ViewParent) = Holder()

  override fun getDefaultLayout() = layoutResId

  override fun bind(holder: Holder) {
    super.bind(holder)
    // The listener is set or cleared on every bind, so a recycled holder never keeps an earlier
    // model's callback.
    if (onClick != null) {
      holder.view.setOnClickListener {
        onClick()
      }
    } else {
      holder.view.setOnClickListener(null)
      // setOnClickListener(null) leaves the view clickable, so clickability is reset explicitly.
      holder.view.isClickable = false
    }
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other?.javaClass != javaClass) return false
    // Also compares the base model's own state, such as its id.
    if (!super.equals(other)) return false

    other as LayoutModel

    if (layoutResId != other.layoutResId) return false

    return true
  }

  override fun hashCode(): Int {
    var result = super.hashCode()
    result = 31 * result + layoutResId
    return result
  }

  class Holder : EpoxyHolder() {
    lateinit var view: View

    override fun bindView(itemView: View) {
      this.view = itemView
    }
  }
}
