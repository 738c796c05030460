/*
 * Renders one ticket as a card in an Epoxy list. bind wraps the holder's view in a CardBinding,
 * fills the texts and status label, and loads the ticket image with Glide, greying it out when
 * needed. It then calls updateActionButtons to wire taps to the TicketClickListener. The binding
 * field is the state shared by bind, updateActionButtons and unbind, so bind must run first.
 * unbind removes the click listeners so a recycled view no longer calls back with this ticket.
 */
package app.mytickets.models

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.View
import app.ui.binding.CardBinding
import at.upstream.salsa.api.services.entities.ticket.ApiTicket
import app.ui.models.ItemViewHolder
import at.upstream.salsa.features.mytickets.TicketClickListener
import at.upstream.salsa.resources.R
import at.upstream.salsa.util.bindTicketTexts
import at.upstream.salsa.util.setContentDescriptionFormatted
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import app.iso.OrderStatus
import tickets.getStatusText
import tickets.isCancelledOrLocked
import tickets.isCurrentlyValid

abstract class TicketItemModel : EpoxyModelWithHolder<ItemViewHolder>() {

  @EpoxyAttribute
  var clickListener: TicketClickListener? = null

  /**
   * Excluded from Epoxy's hash and equals, so diffing does not treat a model as changed when only
   * ticket differs; clickListener still counts.
   */
  @EpoxyAttribute(hash = false)
  lateinit var ticket: ApiTicket

  /**
   * Assigned in bind; updateActionButtons and unbind read it and throw if bind has not run.
   */
  private lateinit var binding: CardBinding

  override fun getDefaultLayout() = at.upstream.salsa.R.layout.p0

  override fun bind(holder: ItemViewHolder) {
    super.bind(holder)

    binding = CardBinding.bind(holder.itemView)

    bindTicketTexts(binding.includedSection, ticket = ticket)

    binding.includedSection.labelSeven.text = ticket.getStatusText(binding.root.context)
    // The status label shows only for cancelled or locked tickets; otherwise it is GONE and takes
    // no space.
    binding.includedSection.labelSeven.visibility = if (ticket.isCancelledOrLocked()) {
      View.VISIBLE
    } else {
      View.GONE
    }

    // The same drawable is used as placeholder and error, so a failed load looks the same as the
    // loading state.
    Glide.with(binding.root.context)
      .load(ticket.image)
      .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
      .placeholder(R.drawable.I)
      .error(R.drawable.I)
      .centerInside()
      .into(binding.includedSection.iconOne)

    // Set logo view to grey when not during travel or not available (locked or cancelled)
    if (!ticket.isCurrentlyValid() || ticket.isCancelledOrLocked()) {
      binding.includedSection.iconOne.colorFilter = ColorMatrixColorFilter(
        ColorMatrix().apply {
          setSaturation(0F)
        }
      )
    } else {
      // Cleared explicitly because a recycled view may still carry the grey filter from an earlier
      // ticket.
      binding.includedSection.iconOne.colorFilter = null
    }

    updateActionButtons()
  }

  /**
   * Reads clickListener and ticket when called, and needs binding from bind.
   */
  fun updateActionButtons() {
    // With no listener iconTwo is hidden and the container is disabled.
    clickListener?.let { listener ->
      binding.includedSection.iconTwo.apply {
        visibility = View.VISIBLE
        val iconTwoStatus = binding.root.context.getString(R.string.s)
        setContentDescriptionFormatted("", iconTwoStatus)
        setOnClickListener { listener.onTicketDetailClicked(ticket) }
      }

      binding.container.apply {
        // The first matching branch wins, so a confirmed ticket with both SHOW_ETICKET and
        // SHOW_CLIMATE_ETICKET calls onTicketClicked with its id. A ticket that is not confirmed
        // falls to the disabled branch.
        when {
          ticket.status == OrderStatus.CONFIRMED && ticket.availableActions
            .contains(ApiTicket.TicketFeature.SHOW_ETICKET) -> {
            setOnClickListener { listener.onTicketClicked(ticket.id) }
            isEnabled = true
          }

          ticket.status == OrderStatus.CONFIRMED && ticket.availableActions
            .contains(ApiTicket.TicketFeature.SHOW_CLIMATE_ETICKET) -> {
            setOnClickListener { listener.onTicketActionClicked(ticket) }
            isEnabled = true
          }

          else -> {
            setOnClickListener(null)
            isEnabled = false
          }
        }
      }
    } ?: run {
      binding.includedSection.iconTwo.setOnClickListener(null)
      binding.includedSection.iconTwo.visibility = View.GONE
      binding.container.setOnClickListener(null)
      binding.container.isEnabled = false
    }
  }

  override fun unbind(holder: ItemViewHolder) {
    super.unbind(holder)
    binding.includedSection.iconTwo.setOnClickListener(null)
    binding.container.setOnClickListener(null)
  }
}
