/*
 * Binds one cart order product into a list item row through Epoxy. bind fills the title label,
 * then shows either the quantity and total lines for postal products or the ticket texts with a
 * single gross price. It also sets the image's description and click callback and toggles the
 * footer. The binding is recreated on every bind and reused by bindPriceLines and unbind, so both
 * rely on bind having run first.
 */
package app.ui.epoxy

import android.view.View
import pricing.PriceFormatter
import app.ui.binding.ListItemBinding
import app.ui.models.ItemViewHolder
import at.upstream.salsa.api.services.entities.configurator.ApiProduct
import at.upstream.salsa.api.services.entities.order.ApiOrderProduct
import at.upstream.salsa.features.shop.cart.ProductCallback
import at.upstream.salsa.resources.R
import at.upstream.salsa.util.bindTicketTexts
import at.upstream.core.common.gone
import at.upstream.salsa.util.setContentDescriptionFormatted
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import java.util.Currency

@EpoxyModelClass
abstract class CartProductEpoxyModel : EpoxyModelWithHolder<ItemViewHolder>() {

    /**
     * Reassigned on each bind; using it before the first bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ListItemBinding

    /**
     * On the JVM this setter is named updateOrderProduct.
     */
    @EpoxyAttribute
    @set:JvmName("updateOrderProduct")
    lateinit var orderProduct: ApiOrderProduct

    @EpoxyAttribute
    var listener: ProductCallback? = null

    @EpoxyAttribute
    var visible: Boolean = true

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        binding = ListItemBinding.bind(holder.itemView)
        binding.toolbar.labelSix.text = orderProduct.title


        // A null product or delivery type falls through to the ticket branch.
        when (orderProduct.product?.delivery) {


            ApiProduct.DeliveryType.POSTAL -> bindPriceLines()
            else -> {
                bindTicketTexts(binding.toolbar, orderProduct)


                binding.title.text =
                    orderProduct.price?.let {
                        val currency = Currency.getInstance(it.currency.code)
                        // A null price leaves the title empty instead of showing a formatted
                        // amount.
                        PriceFormatter().format(it.gross, currency).orEmpty()
                    }.orEmpty()


            }
        }


        binding.image.setContentDescriptionFormatted(
            "",
            binding.root.context.getString(R.string.s)
        )

        // Captures the listener present at bind time; with no listener, no click handler is set
        // here.
        listener?.let {
            binding.image.setOnClickListener { _ ->
                it.onProductSelected(orderProduct)
            }
        }

        // The footer is hidden entirely, not made invisible, so it takes no space when visible is
        // false.
        binding.footer.root.visibility = when {
            visible -> View.VISIBLE
            else -> View.GONE
        }
    }

    private fun bindPriceLines() {

        // bind other lines
        binding.toolbar.labelTwo.gone()
        binding.toolbar.labelFour.setText(R.string.d3)
        binding.toolbar.labelFive.text =
            binding.toolbar.root.context.getString(R.string.a0, orderProduct.quantity)
        binding.toolbar.labelThree.gone()

        val amount = orderProduct.price
        // Falls back to EUR only when a price exists without a currency code; with no price, the
        // title ends up empty anyway.
        val currencyCode = amount?.currency?.code ?: "EUR"
        val currency = Currency.getInstance(currencyCode)

        // Shows the line total. For example, gross 2.5 with quantity 3 formats 7.5, while quantity
        // 1 or less formats the bare gross.
        binding.title.text =
            if (orderProduct.quantity > 1) {
                orderProduct.price?.let {
                    PriceFormatter().format(it.gross * orderProduct.quantity, currency)
                }.orEmpty()
            } else {
                orderProduct.price?.let {
                    PriceFormatter().format(it.gross, currency)
                }.orEmpty()
            }
    }

    /**
     * Clears the click handler so a recycled view doesn't keep calling back with this product.
     */
    override fun unbind(holder: ItemViewHolder) {
        super.unbind(holder)
        binding.image.setOnClickListener(null)
    }

    override fun getDefaultLayout(): Int = at.upstream.salsa.R.layout.list_item
}
