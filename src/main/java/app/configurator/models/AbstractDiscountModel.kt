/*
 * Shows one discount as a checkable row in an Epoxy list and toggles it on the shared ProductData
 * when tapped. bind fills the checkbox and description from discount, reflects selected and sets
 * the row click. unbind removes that handler so a recycled view no longer reaches this model. Each
 * tap updates productData, then notifies both optional listeners.
 */
package app.configurator.models

import android.view.View
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import at.upstream.salsa.api.services.entities.configurator.ApiDiscount
import at.upstream.salsa.features.configurator.ProductData
import at.upstream.salsa.features.configurator.ProductDataListener
import at.upstream.salsa.features.configurator.ProductSelectionListener
import at.upstream.salsa.util.setVisibleOrInvisible
import at.upstream.salsa.util.updateVisibilityByText
import app.ui.binding.CheckableItemBinding
import app.ui.models.ItemViewHolder
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import at.upstream.salsa.R

@EpoxyModelClass
abstract class AbstractDiscountModel : EpoxyModelWithHolder<ItemViewHolder>() {

  /**
   * Left out of the hash, so a new binding never counts as a model change; bind reassigns it each
   * time.
   */
  @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
  lateinit var binding : CheckableItemBinding

  @EpoxyAttribute
  lateinit var productData : ProductData

  @EpoxyAttribute
  lateinit var discount : ApiDiscount

  @EpoxyAttribute
  var selected : Boolean = false

  @EpoxyAttribute
  var showDivider : Boolean = false

  @EpoxyAttribute(
    EpoxyAttribute.Option.DoNotHash,
    
    EpoxyAttribute.Option.DoNotUseInToString
  )
  var listener : ProductSelectionListener? = null

  @EpoxyAttribute(
    EpoxyAttribute.Option.DoNotHash,
    
    EpoxyAttribute.Option.DoNotUseInToString
  )
  var discountListener : ProductDataListener? = null

  @CallSuper
  override fun bind(holder : ItemViewHolder) {
    super.bind(holder)
    binding = CheckableItemBinding.bind(holder.itemView)
    binding.checkableItemCheckbox.run {
      text = discount.titleShort
      contentDescription = discount.title
      isSelected = selected
      isChecked = selected
    }
    binding.checkableItemText.run {
      text = discount.description
      updateVisibilityByText()
    }
    // Held in a local so the click lambda keeps using the views from this bind call, not a later
    // value of the field.
    val rowBinding = binding
    binding.root.setOnClickListener {
      onRowClick(rowBinding, this, it)
    }
    binding.checkableItemBottomDivider.setVisibleOrInvisible(showDivider)
  }

  override fun unbind(holder : ItemViewHolder) {
    super.unbind(holder)
    binding.root.setOnClickListener(null)
  }

  @LayoutRes
  override fun getDefaultLayout() : Int {
    return R.layout.item_discount
  }

  /**
   * The new state inverts the bound selected value, not the checkbox's current state. With
   * selected false, a tap checks the box and stores this discount; with selected true, it unchecks
   * the box and stores null.
   */
  private fun onRowClick(binding : CheckableItemBinding, model : AbstractDiscountModel, view : View) {
    binding.checkableItemCheckbox.run {
      isSelected = !model.selected
      isChecked = !model.selected
    }
    if (model.selected) {
      model.productData.discount = null
    }
    else {
      model.productData.discount = model.discount
    }
    model.listener?.onProductRemoved(model.productData)
    model.discountListener?.onProductDataChanged(model.productData)
  }
}
