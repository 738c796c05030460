/*
 * Shows one product as a radio row in an Epoxy list and makes it the order's product when tapped.
 * bind fills the title and description, reflects selected and sets the row click, which unbind
 * removes on recycle. A tap on a row whose product is already in productData.order does nothing.
 * Otherwise the tap swaps the product, drops any discount and notifies both optional listeners.
 */
package app.configurator.models

import android.view.View
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import at.upstream.salsa.R
import at.upstream.salsa.api.services.entities.configurator.ApiProduct
import at.upstream.salsa.features.configurator.ProductChangeListener
import at.upstream.salsa.features.configurator.ProductData
import at.upstream.salsa.features.configurator.ProductSelectionListener
import at.upstream.salsa.util.setVisibleOrInvisible
import at.upstream.salsa.util.updateVisibilityByText
import app.ui.binding.RadioItemBinding
import app.ui.models.ItemViewHolder
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass
abstract class AbstractProductModel : EpoxyModelWithHolder<ItemViewHolder>() {

  @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
  lateinit var binding : RadioItemBinding

  @EpoxyAttribute
  lateinit var productData : ProductData

  @EpoxyAttribute
  lateinit var product : ApiProduct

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
  var tariffListener : ProductChangeListener? = null

  @CallSuper
  override fun bind(holder : ItemViewHolder) {
    super.bind(holder)
    binding = RadioItemBinding.bind(holder.itemView)
    binding.radioItemButton.run {
      text = product.title
      contentDescription = product.title
      isSelected = selected
      isChecked = selected
    }
    binding.radioItemText.run {
      text = product.description
      updateVisibilityByText()
    }
    // Held in a local so the click lambda refers to this bind's views rather than whatever the
    // field holds later.
    val rowBinding = binding
    binding.root.setOnClickListener {
      onProductClick(this, rowBinding, it)
    }
    binding.radioItemBottomDivider.setVisibleOrInvisible(showDivider)
  }

  override fun unbind(holder : ItemViewHolder) {
    super.unbind(holder)
    binding.root.setOnClickListener(null)
  }

  @LayoutRes
  override fun getDefaultLayout() : Int {
    return R.layout.item_product
  }

  private fun onProductClick(model : AbstractProductModel, binding : RadioItemBinding, view : View) {
    val actualProduct = model.productData.order.product
    // Compared by id: with order product 7 and this row 7, the click is ignored; with this row 9,
    // it proceeds. A null order product gives a null id, so the click proceeds unless this row's
    // id is also null.
    if (actualProduct?.id != model.product.id) {
      binding.radioItemButton.run {
        isSelected = !model.selected
        isChecked = !model.selected
      }
      model.productData.order.product = model.product
      // A discount chosen for the previous product is dropped when the product changes.
      model.productData.discount = null
      model.listener?.onProductSelected(model.productData)
      model.tariffListener?.onProductChanged(model.product)
    }
  }
}
