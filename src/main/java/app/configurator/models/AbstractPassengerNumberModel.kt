/*
 * Shows a confirm button row in an Epoxy list whose look and click handling depend on enabled.
 * When enabled, the button is active, the text is hidden and a tap calls listener.onConfirm().
 * When disabled, the button is inactive, the text is shown and no handler is set. unbind clears
 * the handler when the view is recycled.
 */
package app.configurator.models

import android.view.View
import androidx.annotation.CallSuper
import at.upstream.salsa.features.configurator.ProductSelectionListener
import app.ui.binding.TextButtonRowBinding
import app.ui.models.ItemViewHolder
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import at.upstream.salsa.R

@EpoxyModelClass
abstract class AbstractPassengerNumberModel : EpoxyModelWithHolder<ItemViewHolder>() {

  @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
  lateinit var binding : TextButtonRowBinding

  @EpoxyAttribute(
    EpoxyAttribute.Option.DoNotHash,
    
    EpoxyAttribute.Option.DoNotUseInToString
  )
  var listener : ProductSelectionListener? = null

  @EpoxyAttribute
  var enabled : Boolean = true

  @CallSuper
  override fun bind(holder : ItemViewHolder) {
    super.bind(holder)
    binding = TextButtonRowBinding.bind(holder.itemView)
    binding.button.isEnabled = enabled
    binding.text.visibility = when {
      enabled.not() -> View.VISIBLE
      else -> View.GONE
    }
    when (enabled) {
      true -> binding.button.setOnClickListener {
        onSelectClick(this, it)
      }

      // Cleared explicitly because a recycled view may still hold a handler from an earlier
      // enabled bind.
      false -> binding.button.setOnClickListener(null)
    }
  }

  override fun unbind(holder : ItemViewHolder) {
    super.unbind(holder)
    binding.button.setOnClickListener(null)
  }

  override fun getDefaultLayout() : Int {
    return R.layout.item_passenger_number
  }

  private fun onSelectClick(model : AbstractPassengerNumberModel, view : View) {
    model.listener?.onConfirm()
  }
}
