package at.upstream.citymobil.feature.tickets.list.epoxy

import android.view.View
import com.airbnb.epoxy.EpoxyHolder

/**
 * Plain Epoxy holder for rows that look their views up themselves; containerView is the row view.
 * Reading either view before Epoxy binds the holder throws.
 */
class TicketHistoryHolder : EpoxyHolder() {

    lateinit var itemView: View

    val containerView: View
        get() = itemView

    override fun bindView(itemView: View) {
        this.itemView = itemView
    }
}
