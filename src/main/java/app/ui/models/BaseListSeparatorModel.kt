package app.ui.models

import android.util.TypedValue
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import at.upstream.salsa.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder

/**
 * A thin separator row between list items; [startMargin] (in dp) indents it from the start edge.
 */
abstract class BaseListSeparatorModel : EpoxyModelWithHolder<ItemViewHolder>() {

  @EpoxyAttribute
  var startMargin: Float = 0f

  override fun getDefaultLayout(): Int = R.layout.list_separator

  override fun bind(holder: ItemViewHolder) {
    super.bind(holder)
    val view = holder.itemView
    view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
      marginStart = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, startMargin, view.resources.displayMetrics).toInt()
    }
  }
}
