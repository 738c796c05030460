/*
 * Marks the end of an offer group with a fixed layout and has no attributes or bind logic of its
 * own.
 */
package at.upstream.citymobil.feature.tickets.list.epoxy.offer

import at.upstream.citymobil.feature.tickets.list.epoxy.TicketHistoryHolder
import at.upstream.citymobil.R
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.view_epoxy_offer_group_end)
abstract class OfferGroupEndModel : EpoxyModelWithHolder<TicketHistoryHolder>()
