package at.upstream.citymobil.feature.tickets.buy

/**
 * It cannot be constructed from outside, and its companion declares no members, so it provides no
 * actions.
 */
class TicketPreviewFragmentDirections private constructor() {

    companion object {

    }
}
