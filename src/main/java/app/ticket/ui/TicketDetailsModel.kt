/*
 * Epoxy model that renders one ticket as a card row. bind builds the binding from the holder view,
 * sets the card margins, fills the ticket header through TicketUi, loads the ticket image with
 * Glide into the first icon and wires the second icon to onClick. ticket and index are lateinit
 * and must be set before bind. unbind removes the click listener that bind installed.
 */
package app.ticket.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.HeaderContentBinding
import app.ui.models.ItemViewHolder
import at.upstream.salsa.api.services.entities.ticket.ApiTicket
import at.upstream.salsa.resources.R
import at.upstream.salsa.util.TicketUi
import at.upstream.salsa.util.setContentDescriptionFormatted
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import g8.j_2
import r8.g_2

@EpoxyModelClass
internal abstract class TicketDetailsModel : EpoxyModelWithHolder<ItemViewHolder>() {

    lateinit var ticket: ApiTicket

    /**
     * Row position; only an index equal to 0 gets a top margin, so the list has a gap above the
     * first card only and the bottom margins space the rest.
     */
    lateinit var index: Number

    @EpoxyAttribute
    var onClick: ((ApiTicket) -> Unit)? = null

    @EpoxyAttribute
    var onSecondaryAction: ((ApiTicket) -> Unit)? = null

    @EpoxyAttribute
    var isSelected: Boolean = false

    /**
     * Assigned in bind and read again in unbind, so unbind must follow a bind.
     */
    private lateinit var binding: HeaderContentBinding

    private fun onItemClick(v: View) {
        onClick?.invoke(ticket)
    }

    override fun getDefaultLayout(): Int =
        at.upstream.salsa.R.layout.t0

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        binding = HeaderContentBinding.bind(holder.itemView)

        val ctx = binding.root.context
        val res = ctx.resources

        // Card layout params
        (binding.root.layoutParams as RecyclerView.LayoutParams).also {
            it.setMargins(
                res.getDimension(R.dimen.a).toInt(),
                if (index == 0) res.getDimension(R.dimen.a).toInt() else 0,
                res.getDimension(R.dimen.a).toInt(),
                res.getDimension(R.dimen.a).toInt()
            )
            // The params are reassigned after setMargins so the view picks up the changed margins.
            binding.root.layoutParams = it
        }

        // Ticket details
        binding.layoutSalsaItemTicketDetails.apply {
            TicketUi.bindTicket(
                toolbar = this,
                ticket = ticket
            )
            Glide.t(binding.root.context)
                .q(ticket.imageUrl)
                .a(g_2().g(j_2.a))
                .X(R.drawable.I).i(R.drawable.I).c()
                .x0(iconOne)

            iconTwo.apply {
                visibility = View.VISIBLE
                setContentDescriptionFormatted(
                    "",
                    description = ctx.getString(R.string.s)
                )
                // A click hands the bound ticket, not the view, to onClick and does nothing when
                // onClick is null.
                setOnClickListener(::onItemClick)
            }
        }
    }

    override fun unbind(holder: ItemViewHolder) {
        super.unbind(holder)

        // Clears the listener so a recycled view does not call back with this model's ticket.
        binding.layoutSalsaItemTicketDetails.iconTwo.setOnClickListener(null)
    }
}
