/*
 * An Epoxy list row that fills a card layout from one ticket and reports taps back through two
 * callbacks. The chained setters store the ticket, the callbacks, the loading flag and the
 * position before Epoxy calls bind, which writes them into the views. unbind removes both click
 * listeners again. equals and hashCode compare only the ticket, the loading flag and the position,
 * so Epoxy rebinds a row only when one of these three changes.
 */
package app.ticket.ui

import android.view.View
import app.ui.binding.CardBinding
import app.ui.models.ItemViewHolder
import at.upstream.salsa.api.services.entities.ticket.ApiTicket
import at.upstream.salsa.util.bindTicketTexts
import com.airbnb.epoxy.EpoxyModelWithHolder
import tickets.getStatusText
import tickets.isCancelledOrLocked

/**
 * A row of the ticket history (TicketHistoryController): the ticket's texts and status; the more button opens the
 * ticket's menu, a tap on the row buys the ticket again where the ticket offers it (dimmed while that loads).
 */
class TicketHistoryItemModel_ : EpoxyModelWithHolder<ItemViewHolder>() {

    private var onMoreClick: ((ApiTicket) -> Unit)? = null
    private var onBuyTicketAgainClick: ((ApiTicket) -> Unit)? = null
    /**
     * While true, the row is drawn at half opacity and disabled, even when the ticket offers
     * buying again.
     */
    private var buyTicketAgainLoading: Boolean = false
    /**
     * ticket(...) must run before bind, equals or hashCode, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var ticket: ApiTicket
    /**
     * bind never reads position, so its only effect is that equal tickets at different positions
     * count as different models.
     */
    private var position: Int = 0

    override fun id(key: CharSequence?): TicketHistoryItemModel_ = apply { super.id(key) }

    /**
     * Each setter calls onMutation first, so Epoxy can reject changes to a model it already holds,
     * and returns the model for chaining.
     */
    fun onMoreClick(listener: (ApiTicket) -> Unit) = apply { onMutation(); onMoreClick = listener }

    fun onBuyTicketAgainClick(listener: (ApiTicket) -> Unit) = apply { onMutation(); onBuyTicketAgainClick = listener }

    fun buyTicketAgainLoading(loading: Boolean) = apply { onMutation(); buyTicketAgainLoading = loading }

    fun ticket(ticket: ApiTicket) = apply { onMutation(); this.ticket = ticket }

    fun position(position: Int) = apply { onMutation(); this.position = position }

    override fun getDefaultLayout() = at.upstream.salsa.R.layout.p0

    override fun createNewHolder(parent: android.view.ViewParent) = ItemViewHolder()

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        val binding = CardBinding.bind(holder.itemView)
        val details = binding.includedSection
        bindTicketTexts(details, ticket = ticket)
        details.labelSeven.text = ticket.getStatusText(binding.root.context)
        // GONE rather than INVISIBLE, so an active ticket's row gives up the status label's space.
        details.labelSeven.visibility = if (ticket.isCancelledOrLocked()) View.VISIBLE else View.GONE
        details.iconTwo.visibility = View.VISIBLE
        details.iconTwo.setOnClickListener { onMoreClick?.invoke(ticket) }
        // The row is clickable only for tickets that list this feature.
        val canBuyAgain = ApiTicket.TicketFeature.BUY_TICKET_AGAIN in ticket.availableActions
        // Examples: offered and loading gives a disabled row at alpha 0.5; not offered and not
        // loading gives a disabled row at alpha 1 with no listener.
        binding.root.isEnabled = canBuyAgain && !buyTicketAgainLoading
        binding.root.alpha = if (buyTicketAgainLoading) 0.5f else 1f
        binding.root.setOnClickListener(if (canBuyAgain) View.OnClickListener { onBuyTicketAgainClick?.invoke(ticket) } else null)
    }

    /**
     * Clears both listeners so a recycled view keeps no callback that points at this ticket.
     */
    override fun unbind(holder: ItemViewHolder) {
        super.unbind(holder)
        val binding = CardBinding.bind(holder.itemView)
        binding.includedSection.iconTwo.setOnClickListener(null)
        binding.root.setOnClickListener(null)
    }

    /**
     * The listeners are left out, so a model that differs only in its callbacks counts as equal
     * and is not rebound.
     */
    override fun equals(other: Any?): Boolean =
        other is TicketHistoryItemModel_ && super.equals(other) && ticket == other.ticket &&
            buyTicketAgainLoading == other.buyTicketAgainLoading && position == other.position

    /**
     * Combines the same three fields as equals in the usual multiply-by-31 chain; position is
     * added as a plain Int.
     */
    override fun hashCode(): Int =
        ((super.hashCode() * 31 + ticket.hashCode()) * 31 + buyTicketAgainLoading.hashCode()) * 31 + position
}
