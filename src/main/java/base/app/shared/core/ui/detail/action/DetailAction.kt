package base.app.shared.core.ui.detail.action

import androidx.annotation.DrawableRes
import androidx.annotation.PluralsRes
import at.upstream.citymobil.api.model.journey.response.Offer
import at.upstream.citymobil.api.model.tickets.Ticket
import at.wienerlinien.wienmobillab.R

/**
 * What the detail button of a location or route segment does: buy or show a ticket, call, open a
 * link, reserve a vehicle or cancel a reservation, for the offer and/or ticket it belongs to.
 * Equal actions are one entry of a set.
 */
data class DetailAction(
    val type: DetailActionType,
    val offer: Offer?,
    val ticket: Ticket?
) {

    /**
     * The kinds of action with the button's icon and its description (quantity 1: the action
     * alone, more: the action with the operator's name as argument).
     */
    enum class DetailActionType(@DrawableRes val iconResId: Int, @PluralsRes val pluralResId: Int) {
        TICKET(R.drawable.ic_ticket_white, R.plurals.detail_action_ticket),
        CALL(R.drawable.ic_phone, R.plurals.detail_action_call),
        LINK(R.drawable.ic_link, R.plurals.detail_action_link),
        RESERVE(R.drawable.ic_car_white, R.plurals.detail_action_reserve),
        CANCEL_RESERVATION(R.drawable.ic_clear, R.plurals.detail_action_cancel_reservation)
    }
}
