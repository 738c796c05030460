/*
 * Shows a product's validity as a value and label pair in an Epoxy list, styled by whether it is
 * selected. bind writes the amount into the first text and the formatted duration into the second,
 * picks matching text styles and marks the root selected. A tap reports this product through
 * listener whatever the current selection, and unbind removes that handler.
 */
package app.configurator.models

import android.view.View
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import at.upstream.salsa.R
import at.upstream.salsa.api.services.entities.configurator.ApiProduct
import at.upstream.salsa.api.services.entities.configurator.formatDuration
import at.upstream.salsa.features.configurator.ProductChangeListener
import app.ui.binding.LabelPairBinding
import app.ui.models.ItemViewHolder
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass
abstract class AbstractValidityDurationModel : EpoxyModelWithHolder<ItemViewHolder>() {

  @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
  lateinit var binding : LabelPairBinding

  @EpoxyAttribute
  lateinit var product : ApiProduct

  @EpoxyAttribute
  var selected : Boolean = false

  @EpoxyAttribute(
    EpoxyAttribute.Option.DoNotHash,
    
    EpoxyAttribute.Option.DoNotUseInToString
  )
  /**
   * Excluded from hashing, so a new listener instance alone does not cause a rebind.
   */
  var listener : ProductChangeListener? = null

  @CallSuper
  override fun bind(holder : ItemViewHolder) {
    super.bind(holder)
    binding = LabelPairBinding.bind(holder.itemView)

    binding.firstText.run {
      // A null displayValidity or amount leaves the value empty rather than showing the text null.
      text = product.displayValidity?.amount?.toString() ?: ""
      setTextAppearance(
        when {
          selected -> R.style.ValidityDurationValueSelected
          else -> R.style.ValidityDurationValue
        }
      )
    }

    binding.secondText.run {
      text = product.displayValidity?.amount?.toString() ?: ""
      setTextAppearance(
        when {
          selected -> R.style.ValidityDurationLabelSelected
          else -> R.style.ValidityDurationLabel
        }
      )
    }

    binding.root
      .isSelected = selected
    // Replaces the amount written into secondText above, so the label shows the formatted
    // duration, or nothing when displayValidity is null.
    binding.secondText.text =
      product.displayValidity?.formatDuration(context = binding.root.context)
        .orEmpty()
    binding.root.setOnClickListener {
      onRootClick(this, it)
    }
  }

  override fun unbind(holder : ItemViewHolder) {
    super.unbind(holder)
    binding.root.setOnClickListener(null)
  }

  @LayoutRes
  override fun getDefaultLayout() : Int {
    return R.layout.item_validity_duration
  }

  private fun onRootClick(model : AbstractValidityDurationModel, view : View) {
    model.listener?.onProductChanged(model.product)
  }
}
