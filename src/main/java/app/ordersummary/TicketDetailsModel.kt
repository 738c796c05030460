/*
 * Epoxy model that fills a list item from an order product: bind creates the view binding, sets
 * the title, then writes either postal-delivery labels with a quantity-multiplied price or ticket
 * texts with the unit price, then sets footer visibility, loads the image with Glide and attaches
 * the optional click listener. The binding field is state shared by bind, showPostalDescription
 * and unbind, so neither of the latter may run before bind.
 */
package app.ordersummary

import android.view.View
import app.ui.binding.ListItemBinding
import app.ui.models.ItemViewHolder
import at.upstream.salsa.api.services.entities.configurator.ApiProduct
import at.upstream.salsa.api.services.entities.order.ApiOrderProduct
import at.upstream.salsa.resources.R
import pricing.PriceFormatter
import at.upstream.salsa.util.bindTicketTexts
import at.upstream.salsa.util.setGone
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import java.util.Currency

abstract class TicketDetailsModel() : EpoxyModelWithHolder<ItemViewHolder>() {
    /**
     * The setter is exposed to Java callers under the name updateOrderProduct, and reading the
     * property before it is set throws.
     */
    @EpoxyAttribute
    @set:JvmName("updateOrderProduct")
    lateinit var orderProduct: ApiOrderProduct

    lateinit var binding: ListItemBinding

    @EpoxyAttribute
    var isVisible: Boolean = true

    @EpoxyAttribute
    var clickListener: View.OnClickListener? = null

    /**
     * Hides the passenger and transfer labels, marks the item as postal delivery, shows the
     * quantity and prices the whole line.
     */
    private fun showPostalDescription() {
        val passenger = binding.toolbar.labelTwo
        passenger.setGone()
        val delivery = binding.toolbar.labelFour
        delivery.setText(R.string.postal_delivery)
        val quantity = binding.toolbar.labelFive
        quantity.text = binding.toolbar.root.context.getString(R.string.quantity_format, orderProduct.quantity)
        val transfer = binding.toolbar.labelThree
        transfer.setGone()
        val totalPrice = binding.title
        // Gross is multiplied only when more than one is ordered, e.g. gross 250 and quantity 3
        // give 750, while quantity 1 or less keeps gross unchanged.
        val priceInCents = if (orderProduct.quantity > 1) orderProduct.price?.gross?.times(orderProduct.quantity) else orderProduct.price?.gross
        val price = priceInCents?.let {
            // Unlike the ticket branch, a missing currency falls back to EUR here, while a missing
            // gross leaves the title blank.
            val currency = orderProduct.price?.currency?.code ?: "EUR"
            PriceFormatter().format(priceInCents, Currency.getInstance(currency))
        }
        totalPrice.text = price.orEmpty()
    }

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        // showPostalDescription reads binding, so it must run only after this assignment.
        binding = ListItemBinding.bind(holder.itemView)

        /*--- Setup Ticket Details ---*/
        binding.toolbar.labelSix.text = orderProduct.title
        // A null product or any non-postal delivery type takes the ticket branch.
        if (orderProduct.product?.delivery == ApiProduct.DeliveryType.POSTAL) {
            showPostalDescription()

        } else {

            bindTicketTexts(binding.toolbar, orderProduct)
            val priceInCents = orderProduct.price?.gross
            val currency = orderProduct.price?.currency
            // Shows the unit gross, not multiplied by quantity, and blank text unless both gross
            // and currency are present.
            val price = if (priceInCents != null && currency != null) {
                PriceFormatter().format(priceInCents, Currency.getInstance(currency.code))
            } else {
                ""
            }
            binding.title.text = price
        }

        /*--- Setup Footer ---*/
        binding.footer.root.visibility = if (isVisible) View.VISIBLE else View.GONE

        /*--- Setup Image ---*/
        Glide.with(binding.root.context)
            .load(orderProduct.imageUrl)
            .placeholder(R.drawable.booking_order_default)
            .centerCrop()
            .into(binding.image)

        // A null listener leaves whatever handler the view already had.
        clickListener?.let {
            binding.root.setOnClickListener(it)
        }
    }

    override fun unbind(holder: ItemViewHolder) {
        super.unbind(holder)
        // Removes the listener set in bind so the view keeps no handler from this item.
        binding.root.setOnClickListener(null)
    }

    override fun getDefaultLayout(): Int {
        return at.upstream.salsa.R.layout.list_item
    }
}
