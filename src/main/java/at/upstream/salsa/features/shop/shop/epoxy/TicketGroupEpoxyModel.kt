/*
 * Renders one shop card for a regular or an external ticket group and passes taps on to a
 * TicketGroupClickListener. Epoxy sets the attributes, then bind fills the name, description,
 * price, logo and external-link icon. Name, description and logo come from ticketGroup when it has
 * them and from externalTicketGroup otherwise. Only ticketGroup supplies a price. The view binding
 * is kept from bind to unbind, so unbind works only after a bind.
 */
package at.upstream.salsa.features.shop.shop.epoxy

import android.view.View
import at.upstream.salsa.databinding.SalsaItemTicketGroupCardBinding as CardContainerBinding
import app.ui.models.ItemViewHolder
import at.upstream.salsa.api.services.entities.offer.ApiExternalTicketGroup
import at.upstream.salsa.api.services.entities.offer.ApiTicketGroup
import at.upstream.salsa.resources.R
import at.upstream.salsa.util.setGone
import at.upstream.salsa.util.setVisible
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import pricing.PriceFormatter
import java.util.Currency
import java.util.Locale

@EpoxyModelClass
@Suppress("unused")
abstract class TicketGroupEpoxyModel : EpoxyModelWithHolder<ItemViewHolder>() {

    @EpoxyAttribute
    var ticketGroup: ApiTicketGroup? = null

    @EpoxyAttribute
    var externalTicketGroup: ApiExternalTicketGroup? = null

    /**
     * lateinit: this must be set before a tap reaches handleClick, or reading it throws
     * UninitializedPropertyAccessException.
     */
    @EpoxyAttribute
    lateinit var onClickListener: TicketGroupClickListener

    private lateinit var binding: CardContainerBinding

    override fun getDefaultLayout(): Int {
        return at.upstream.salsa.R.layout.r0
    }

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)

        // The binding is rebuilt from the holder's itemView on every bind because a recycled
        // holder still shows whatever another model last put in it.
        binding = CardContainerBinding.bind(holder.itemView)

        // Name
        val itemName = ticketGroup?.name ?: externalTicketGroup?.name ?: ""
        // The text is fixed at two lines, and its accessibility description is the same text
        // lowercased in the default locale.
        binding.cardItem.subtitleText.apply {
            text = itemName
            contentDescription = itemName.lowercase(Locale.getDefault())
            setLines(2)
        }

        // Short description
        val shortDescription =
            ticketGroup?.shortDescription ?: externalTicketGroup?.shortDescription ?: ""
        binding.cardItem.titleText.apply {
            text = shortDescription
            contentDescription = shortDescription.lowercase(Locale.getDefault())
            setLines(2)
        }

        // Price
        val displayPrice = ticketGroup?.displayPrice
        if (displayPrice != null) {
            binding.cardItem.dateText.apply {
                // A non-empty prefix gets a trailing space, so "from" becomes "from " ahead of the
                // price text, while an empty prefix stays empty.
                text = if (displayPrice.pricePrefix.isNotEmpty()) {
                    "${displayPrice.pricePrefix} "
                } else {
                    displayPrice.pricePrefix
                }
                contentDescription = displayPrice.pricePrefix.lowercase(Locale.getDefault())
            }

            // Use proper currency for formatting
            val currency = Currency.getInstance(displayPrice.currency.code)
            binding.cardItem.priceText.text = PriceFormatter().format(displayPrice.gross, currency)
        } else {
            // These are cleared because a recycled view may still show the previous card's price.
            binding.cardItem.dateText.apply {
                text = ""
                contentDescription = ""
            }
            binding.cardItem.priceText.text = ""
        }

        // Logo
        val iconUrl = ticketGroup?.image ?: externalTicketGroup?.image
        if (iconUrl != null) {
            binding.cardItem.ivLogo.apply {
                setVisible()
                Glide.with(binding.cardItem.root.context)
                    .load(iconUrl)
                    .placeholder(R.drawable.I)
                    .centerInside()
                    .into(this)
            }
        } else {
            // With no URL, the placeholder drawable is set directly and nothing is loaded.
            binding.cardItem.ivLogo.apply {
                setImageResource(R.drawable.I)
            }
        }

        // External link icon
        binding.cardItem.ivExternalLink.apply {
            if (externalTicketGroup == null) {
                setGone()
            } else {
                setVisible()
            }
        }

        // Click handling
        binding.cardItem.root.setOnClickListener {
            handleClick(it)
        }
    }

    override fun unbind(holder: ItemViewHolder) {
        super.unbind(holder)
        // Both roots are cleared so that a recycled view no longer calls back into this model.
        binding.root.setOnClickListener(null)
        binding.cardItem.root.setOnClickListener(null)
    }

    /**
     * This calls every callback whose group is set: if the model holds both groups, both fire, the
     * regular one first, and if it holds neither, nothing happens.
     */
    private fun handleClick(view: View) {
        ticketGroup?.let {
            onClickListener.onTicketGroupClick(it)
        }

        externalTicketGroup?.let {
            onClickListener.onExternalTicketGroupClick(it)
        }
    }
}
