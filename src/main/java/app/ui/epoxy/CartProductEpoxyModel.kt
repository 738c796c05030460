package app.ui.epoxy

import android.view.View
import app.price.PriceFormatter
import app.ui.binding.ProfileBinding
import app.ui.models.ItemViewHolder
import at.upstream.salsa.api.services.entities.configurator.ApiProduct
import at.upstream.salsa.api.services.entities.order.ApiOrderProduct
import at.upstream.salsa.features.shop.cart.ProductCallback
import at.upstream.salsa.resources.R
import at.upstream.salsa.util.bindTicketDetails
import at.upstream.salsa.util.gone
import at.upstream.salsa.util.setContentDescriptionFormatted
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import java.util.Currency

@EpoxyModelClass
abstract class CartProductEpoxyModel : EpoxyModelWithHolder<ItemViewHolder>() {

    /**
     * Assigned only in bind; unbind reads it, so unbind relies on a preceding bind.
     */
    lateinit var binding: ProfileBinding

    @EpoxyAttribute
    lateinit var orderProduct: ApiOrderProduct

    @EpoxyAttribute
    var listener: ProductCallback? = null

    @EpoxyAttribute
    var visible: Boolean = true

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        binding = ProfileBinding.bind(holder.itemView)
        binding.layoutSalsaItemTicketDetails.labelSix.text = orderProduct.title


        // A null product falls into the else branch and is shown with ticket details.
        when (orderProduct.product?.deliveryType) {


            ApiProduct.DeliveryType.POSTAL -> bindPriceLines()
            else -> {
                bindTicketDetails(binding.layoutSalsaItemTicketDetails, orderProduct)


                // A missing price leaves the label empty; an unknown currency code makes
                // Currency.getInstance throw.
                binding.labelText.text =
                    orderProduct.price?.let {
                        val currency = Currency.getInstance(it.currency.code)
                        PriceFormatter().format(it.amount.toLong(), currency).orEmpty()
                    }.orEmpty()


            }
        }


        binding.imageView.setContentDescriptionFormatted(
            "",
            binding.root.context.getString(R.string.s)
        )

        // With no listener, no click handler is set here; unbind clears any earlier one from the
        // recycled view.
        listener?.let {
            binding.imageView.setOnClickListener { _ ->
                it.onProductSelected(orderProduct)
            }
        }

        binding.includedFooter.root.visibility = when {
            visible -> View.VISIBLE
            else -> View.GONE
        }
    }

    private fun bindPriceLines() {

        // bind other lines
        binding.layoutSalsaItemTicketDetails.tvFirstLine.gone()
        binding.layoutSalsaItemTicketDetails.labelFour.setText(R.string.d3)
        binding.layoutSalsaItemTicketDetails.labelFive.text =
            binding.layoutSalsaItemTicketDetails.root.context.getString(R.string.a0, orderProduct.quantity)
        binding.layoutSalsaItemTicketDetails.tvFourthLine.gone()

        val amount = orderProduct.price
        // Falls back to EUR when the price or its currency is missing.
        val currencyCode = amount?.currency?.code ?: "EUR"
        val currency = Currency.getInstance(currencyCode)

        // Shows the line total: unit amount times quantity, e.g. 250 with quantity 3 formats 750.
        binding.labelText.text =
            if (orderProduct.quantity > 1) {
                orderProduct.price?.let {
                    PriceFormatter().format((it.amount * orderProduct.quantity).toLong(), currency)
                }.orEmpty()
            } else {
                orderProduct.price?.let {
                    PriceFormatter().format(it.amount.toLong(), currency)
                }.orEmpty()
            }
    }

    override fun unbind(holder: ItemViewHolder) {
        super.unbind(holder)
        binding.imageView.setOnClickListener(null)
    }

    override fun getDefaultLayout(): Int = at.upstream.salsa.R.layout.Z
}
