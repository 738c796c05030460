/*
 * Binds one category row: a title taken from the regular or the external category, and a
 * horizontal recycler view filled by a new TicketGroupController built on each bind. Only one of
 * the two categories feeds the inner list, and the regular one wins when it has configurators.
 * onClickListener must be set before bind, since it is lateinit and is handed to the inner
 * controller.
 */
package at.upstream.salsa.features.shop.shop.epoxy

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.upstream.salsa.R
import at.upstream.salsa.api.services.entities.offer.ApiExternalTicketCategory
import at.upstream.salsa.api.services.entities.offer.ApiTicketCategory
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import app.ui.binding.ListBinding
import java.util.Locale
import app.ui.models.ItemViewHolder

/**
 * Row with a category title and a horizontal list of the category's ticket groups.
 */
@EpoxyModelClass
abstract class TicketCategoryModel : EpoxyModelWithHolder<ItemViewHolder>() {

    @EpoxyAttribute
    var ticketCategory: ApiTicketCategory? = null

    @EpoxyAttribute
    var externalTicketCategory: ApiExternalTicketCategory? = null

    @EpoxyAttribute
    lateinit var onClickListener: TicketGroupClickListener
    private lateinit var binding: ListBinding

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        binding = ListBinding.bind(holder.itemView)

        // Falls back to the external name and then to an empty string, so a model with neither
        // category shows a blank title.
        val name = ticketCategory?.name ?: externalTicketCategory?.name ?: ""

        binding.emptyText.text = name
        binding.emptyText.contentDescription = name.lowercase(Locale.getDefault())

        // A null list and an empty list both count as having no groups. So a regular category with
        // no configurators lets a non-empty external category fill the list instead.
        val hasTicketCategories = ticketCategory?.configurators?.isNotEmpty() == true

        val hasExternalTicketCategories = externalTicketCategory?.anchors?.isNotEmpty() == true
        // With no groups, any adapter from an earlier bind is removed from the recycler view.
        if (hasTicketCategories || hasExternalTicketCategories) {
            // A fresh controller and layout manager on every bind replace the adapter a recycled
            // view had, so the previous category's groups are not kept.
            val ticketGroupController = TicketGroupController(onClickListener)

            binding.recyclerView.apply {
                layoutManager = LinearLayoutManager(
                    binding.root.context,
                    RecyclerView.HORIZONTAL,
                    false
                )
                adapter = ticketGroupController.adapter
            }
            if (hasTicketCategories) {
                // The !! holds because hasTicketCategories is true only for a non-null
                // ticketCategory, and the same reasoning applies to the external branch below.
                ticketGroupController.setTicketCategory(ticketCategory!!)
            } else if (hasExternalTicketCategories) {
                ticketGroupController.setExternalTicketCategory(externalTicketCategory!!)
            }
        } else {
            binding.recyclerView.adapter = null
        }
    }

    override fun getDefaultLayout(): Int = R.layout.item_ticket_category
}
