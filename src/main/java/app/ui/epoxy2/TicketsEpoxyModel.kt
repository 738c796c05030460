/*
 * Epoxy model that binds the same pill layout as TextPillEpoxyModel, but builds its label and
 * accessibility hint from a ticket list. bind first prepares count-based strings, then replaces
 * them for zero tickets (title and buy hint) or exactly one ticket (remaining validity from
 * TicketUtil). Color, icon and click handling then run as in the text pill. tickets is lateinit
 * and must be set before bind runs.
 */
package app.ui.epoxy2

import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.binding.PillBinding
import app.viewholder.ServiceItemViewHolder
import at.upstream.citymobil.common.TicketUtil
import at.upstream.core.common.goneUnlessInvisible
import at.wienerlinien.wienmobillab.R
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import org.threeten.bp.LocalDateTime
import ticketing2.Ticket

@EpoxyModelClass(layout = R.layout.view_section_pill)
abstract class TicketsEpoxyModel : EpoxyModelWithHolder<ServiceItemViewHolder>() {

    lateinit var binding: PillBinding

    lateinit var tickets: List<Ticket>
    lateinit var timestamp: LocalDateTime

    @ColorRes
    var backgroundColorRes: Int? = null

    @DrawableRes
    var iconRes: Int? = null

    var clickListener: View.OnClickListener? = null

    override fun bind(holder: ServiceItemViewHolder) {
        super.bind(holder)
        binding = PillBinding.bind(holder.itemView)
        val context = binding.root.context


        // These count-based strings remain for two or more tickets. With 3 tickets, the pill text
        // formats ticket_count_plural with the Int 3, and the hint gets the String "3".
        var pillText = context.getString(R.string.ticket_count_plural, tickets.size)
        var contentDescription =
            context.getString(
                R.string.accessibility_hint_ticket_show_multiple,
                tickets.size.toString()
            )
        // Only sizes 0 and 1 override the defaults. Every larger size falls through unchanged.
        when (tickets.size) {
            0 -> {
                pillText = context.getString(R.string.tickets_title)
                contentDescription = context.getString(R.string.accessibility_hint_ticket_buy)
            }
            1 -> {
                // The result is a pair. first becomes the visible pill text, and second is
                // inserted into the single-ticket accessibility hint.
                val formattedTimesLeft = TicketUtil.formatRemainingTicketValidityTimes(
                    context,
                    tickets.first()
                )
                pillText = formattedTimesLeft.first

                contentDescription =
                    context.getString(
                        R.string.accessibility_hint_ticket_show_single,
                        formattedTimesLeft.second
                    )
            }
        }

        // The pill text can be empty here only if the one-ticket branch got an empty first value
        // from TicketUtil.
        if (pillText.isNotEmpty()) {
            binding.pillText.text = pillText
            binding.pillText.visibility = View.VISIBLE
        } else {
            // in case we don't want to display the tickets in the text pill but only use other
            // display properties of it
            binding.pillText.goneUnlessInvisible()
        }

        if (contentDescription.isNotEmpty()) {
            binding.pillText.contentDescription = contentDescription
        }

        // A null backgroundColorRes falls back to colorPrimary.
        binding.rootAlias.setCardBackgroundColor(
            ContextCompat.getColor(
                context,
                backgroundColorRes ?: R.color.colorPrimary
            )
        )
        binding.pillImage.setImageResource(
            iconRes ?: R.drawable.ic_ticket_white

        )
        // A null listener clears any click handler left from an earlier bind of this recycled
        // view.
        binding.root.setOnClickListener(clickListener)
    }
}
