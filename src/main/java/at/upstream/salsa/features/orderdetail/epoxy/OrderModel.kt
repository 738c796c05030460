/*
 * Binds one ticket to a list row: bind wraps the row view in a binding, fills the price and
 * toolbar texts by delivery type, sets footer visibility, loads the ticket image with disk caching
 * and a placeholder, then applies the status styling. Postal tickets go through bindPostal, which
 * shows the quantity and price; other tickets use the shared toolbar text helper. updateStatus and
 * setContentAlpha read the binding field, so they work only after bind has set it.
 */
package at.upstream.salsa.features.orderdetail.epoxy

import android.view.View
import at.upstream.salsa.api.services.entities.configurator.ApiProduct
import at.upstream.salsa.api.services.entities.ticket.ApiTicket
import at.upstream.salsa.resources.R
import at.upstream.salsa.util.setGone
import at.upstream.salsa.util.setVisible
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import app.ui.binding.ListItemBinding
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.ui.models.ItemViewHolder
import pricing.PriceFormatter
import com.bumptech.glide.request.RequestOptions
import tickets.getStatusText
import tickets.isCancelledOrLocked
import java.util.Currency

@EpoxyModelClass
abstract class OrderModel : EpoxyModelWithHolder<ItemViewHolder>() {

    @EpoxyAttribute
    lateinit var ticket: ApiTicket
    /**
     * The caller chooses this per item; bind maps true to a VISIBLE footer and false to GONE.
     */
    @EpoxyAttribute
    var visible: Boolean = true

    lateinit var binding: ListItemBinding

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        binding = ListItemBinding.bind(holder.itemView)

        when (ticket.delivery) {
            ApiProduct.DeliveryType.POSTAL -> bindPostal()
            else -> {
                at.upstream.salsa.util.bindTicketTexts(binding.toolbar, ticket = ticket)
                val grossPrice = ticket.price?.gross
                val grossCurrency = ticket.price?.currency

                // The title stays blank unless both the gross amount and the currency are present;
                // Currency.getInstance throws for a code that is not an ISO 4217 code.
                val grossString = if (grossPrice != null && grossCurrency != null) {
                    val grossCurrencyLocalized = Currency.getInstance(grossCurrency.code)
                    PriceFormatter().format(grossPrice, grossCurrencyLocalized)
                } else ""

                binding.title.text = grossString
            }
        }

        binding.footer.root.visibility = if(visible) View.VISIBLE else View.GONE
        Glide.with(binding.root.context)
            .load(ticket.image)
            .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
            .placeholder(R.drawable.placeholder_ticket)
            .error(R.drawable.placeholder_ticket)
            .centerInside()
            .into(binding.image)
        updateStatus()
    }

    fun bindPostal() {
        binding.toolbar.apply {
            labelTwo.setText(R.string.postal_delivery)
            labelFour.text = ""

            labelFive.text = root.context.getString(
                R.string.ticket_quantity,
                ticket.quantity
            )
        }

        // For more than one item the title shows the total, e.g. gross 4 and quantity 3 give 12,
        // formatted in the ticket currency or euro.
        binding.title.text = if (ticket.quantity > 1) {
            val grossPrice = ticket.price?.gross?.times(ticket.quantity)
            // Fall back to euro when the price carries no currency
            val grossCurrency = ticket.price?.currency?.code ?: "EUR"

            if (grossPrice != null) {
                val grossCurrencyLocalized = Currency.getInstance(grossCurrency)
                PriceFormatter().format(grossPrice, grossCurrencyLocalized)
            } else ""
        } else {
            // A single item shows its unit gross price, and a missing price leaves the title text
            // null, which a TextView shows as empty.
            val grossPrice = ticket.price
            if (grossPrice != null) {
                val grossCurrencyLocalized = Currency.getInstance(grossPrice.currency.code)
                PriceFormatter().format(grossPrice.gross, grossCurrencyLocalized)
            } else null
        }
    }

    /**
     * Only the toolbar labels and the image fade; the title, subtitle and footer keep full
     * opacity.
     */
    fun setContentAlpha(alpha: Float) {
        binding.toolbar.apply {
            labelSix.alpha = alpha
            labelTwo.alpha = alpha
            labelFour.alpha = alpha
            labelFive.alpha = alpha
            labelThree.alpha = alpha
            labelOne.alpha = alpha
        }
        binding.image.alpha = alpha
    }

    fun updateStatus() {
        if (ticket.isCancelledOrLocked()) {
            setContentAlpha(0.6f)
            val context = binding.root.context
            binding.subtitle.setText(ticket.getStatusText(context))
            binding.subtitle.setVisible()
        } else {
            // Resetting to full opacity matters because a reused row may still be dimmed from a
            // cancelled ticket bound earlier.
            setContentAlpha(1f)
            binding.subtitle.setGone()
        }
    }

    override fun getDefaultLayout(): Int = at.upstream.salsa.R.layout.list_item

    companion object
}
