/*
 * Binds one ticket card from either a regular or an external ticket group, reading each text from
 * the regular group first and the external one second. Only a regular group's displayPrice fills
 * the prefix and the price; otherwise both are cleared, so a recycled view shows no old price. The
 * click handler is installed on bind and removed on unbind, and it reports whichever group is set.
 * The external-link icon marks external groups.
 */
package at.upstream.salsa.features.shop.shop.epoxy

import at.upstream.salsa.api.services.entities.offer.ApiExternalTicketGroup
import at.upstream.salsa.api.services.entities.offer.ApiTicketGroup
import at.upstream.salsa.resources.R
import at.upstream.salsa.util.setGone
import at.upstream.salsa.util.setVisible
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import app.ui.binding.LinearContainerBinding
import pricing.PriceFormatter
import java.util.Currency
import java.util.Locale
import app.ui.models.ItemViewHolder

/**
 * Card for a single ticket group or external ticket group.
 */
@EpoxyModelClass
abstract class TicketGroupModel : EpoxyModelWithHolder<ItemViewHolder>() {

    @EpoxyAttribute
    var ticketGroup: ApiTicketGroup? = null

    @EpoxyAttribute
    var externalTicketGroup: ApiExternalTicketGroup? = null

    @EpoxyAttribute
    var clickListener: TicketGroupClickListener? = null

    lateinit var binding: LinearContainerBinding

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)

        binding = LinearContainerBinding.bind(holder.itemView)

        binding.toolbarInclude.apply {
            titleText.text =
                ticketGroup?.name ?: externalTicketGroup?.name ?: ""

            titleText.contentDescription =
                (ticketGroup?.name ?: externalTicketGroup?.name ?: "").lowercase(Locale.getDefault())

            dateText.text = ticketGroup?.shortDescription
                ?: externalTicketGroup?.shortDescription ?: ""

            dateText.contentDescription =
                (ticketGroup?.shortDescription ?: externalTicketGroup?.shortDescription ?: "").lowercase(Locale.getDefault())

            // The prefix gets a trailing space only when it is not empty, so a prefix X yields "X
            // " before the price, while an empty prefix adds nothing. Currency.getInstance throws
            // for a currency code it does not know.
            ticketGroup?.displayPrice?.let { displayPrice ->
                val prefix = displayPrice.pricePrefix
                eventAgentsText.text = if (prefix.isNotEmpty()) "$prefix " else prefix
                eventAgentsText.contentDescription = prefix.lowercase(Locale.getDefault())

                priceText.text = PriceFormatter().format(
                    amount = displayPrice.gross,
                    currency = Currency.getInstance(displayPrice.currency.code)
                )
            } ?: run {
                eventAgentsText.text = ""
                eventAgentsText.contentDescription = ""
                priceText.text = ""
            }

            // When both groups are set, both callbacks fire, regular first; when neither is set, a
            // click does nothing.
            root.setOnClickListener {
                ticketGroup?.let { ticketGroup ->
                    clickListener?.onTicketGroupClick(ticketGroup)
                }
                externalTicketGroup?.let { externalTicketGroup ->
                    clickListener?.onExternalTicketGroupClick(externalTicketGroup)
                }
            }

            (ticketGroup?.image ?: externalTicketGroup?.image)?.let { image ->
                Glide.with(root.context)
                    .load(image)
                    .placeholder(R.drawable.ic_ticket_group_placeholder)
                    .centerInside()
                    .into(badgeImage)
            } ?: run {
                // Without an image, the placeholder is set directly, which also replaces any image
                // Glide loaded for an earlier binding.
                badgeImage.setImageResource(R.drawable.ic_ticket_group_placeholder)
            }

            if (externalTicketGroup == null) {
                ivExternalLink.setGone()
            } else {
                ivExternalLink.setVisible()
            }
        }
    }

    /**
     * binding is only assigned in bind, so unbind depends on bind having run first on this model.
     */
    override fun unbind(holder: ItemViewHolder) {
        super.unbind(holder)
        binding.toolbarInclude.root.setOnClickListener(null)
    }

    /**
     * The layout comes from the app's R, while the R imported here is the resources one that
     * supplies the placeholder drawable.
     */
    override fun getDefaultLayout(): Int = at.upstream.salsa.R.layout.item_ticket_group
}
