/*
 * Builds a row of ticket pills with Epoxy from the tickets handed to setItems, which stores them
 * and asks Epoxy to rebuild. buildModels keeps only tickets with an active entry and groups them
 * by ticket category in enum order. It always emits one main pill, even with an empty list, then
 * one pill per remaining category, except UNKNOWN, which gets one pill per ticket. Each pill's
 * click hands a category and a ticket list to the TicketsCallback given to the constructor.
 */
package at.upstream.citymobil.feature.home.infobar.epoxy

import android.content.Context
import app.ui.epoxy2.TicketPillMainModel
import app.ui.epoxy2.TicketPillModel
import at.upstream.citymobil.common.ColorUtil
import at.upstream.citymobil.common.IconUtil
import at.upstream.citymobil.common.TicketUtil
import at.upstream.citymobil.common.hasActiveEntry
import at.upstream.citymobil.common.secondsUntilExpiry
import at.upstream.citymobil.common.toOperator
import at.upstream.citymobil.common.toTicketType
import at.upstream.citymobil.config.FlavorHelper
import at.wienerlinien.wienmobillab.R
import com.airbnb.epoxy.EpoxyController
import org.threeten.bp.LocalDateTime
import org.threeten.bp.temporal.ChronoUnit
import ticketing.TicketsCallback
import ticketing2.Ticket
import java.util.concurrent.TimeUnit

class TicketPillController(
    private val context: Context,
    private val ticketListener: TicketsCallback
) : EpoxyController() {

    /**
     * Last list passed to setItems; only buildModels reads it, so the pills reflect a new list
     * only after requestModelBuild runs.
     */
    private var items: List<Ticket> = emptyList()

    /**
     * Both flavor branches add a model with the id "TicketPill_main". Only the icon differs:
     * ic_ticket_white unless isWienmobilBuild or isWienmobilLabBuild is set, and ic_operator
     * otherwise.
     */
    private fun addMainPill(tickets: List<Ticket>) {
        if (!FlavorHelper.isWienmobilBuild && !FlavorHelper.isWienmobilLabBuild) {
            val icon = R.drawable.ic_ticket_white

            TicketPillMainModel()
                .id("TicketPill_main")
                .timestamp(LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES))
                .setColorRes(R.color.colorPrimary)
                .iconRes(icon)
                .tickets(tickets)
                .clickListener { _ ->
                    ticketListener.onTicketsLoaded(TicketUtil.TicketCategory.MAIN, tickets)
                }
                .addTo(this)
        } else {
            val icon = R.drawable.ic_operator

            TicketPillMainModel()
                .id("TicketPill_main")
                .timestamp(LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES))
                .setColorRes(R.color.colorPrimary)
                .iconRes(icon)
                .tickets(tickets)
                .clickListener { _ ->
                    ticketListener.onTicketsLoaded(TicketUtil.TicketCategory.MAIN, tickets)
                }
                .addTo(this)
        }
    }

    /**
     * Adds one pill per ticket, ordered by operator. A click on any of these pills reports the
     * whole UNKNOWN list, not the single ticket.
     */
    private fun addPartnerPills(tickets: List<Ticket>) {

        val sortedTickets = tickets.sortedBy { it.toOperator() }

        sortedTickets.forEach { ticket ->
            val operator = ticket.toOperator()
            val segmentIcon = IconUtil.findSegmentIcon(operator)

            // Content description is built only when an icon is found for the operator; otherwise
            // it is empty. Minutes are truncated, so 150 seconds until expiry reads as "2".
            val contentDescription = segmentIcon?.let { icon ->
                context.getString(
                    R.string.accessibility_car_pill,
                    context.getString(icon.textRes),
                    TimeUnit.SECONDS.toMinutes(ticket.secondsUntilExpiry()).toString()
                )
        } ?: ""

            TicketPillModel()
                .id("TicketPill_${operator.name}")
                .text("")
                .contentDescription(contentDescription)
                .setColorRes(ColorUtil.colorForOperator(operator)?.color ?: R.color.colorPrimary)
                .iconRes(segmentIcon?.iconRes)
                .clickListener {
                    ticketListener.onTicketsLoaded(TicketUtil.TicketCategory.UNKNOWN, tickets)
                }
                .addTo(this)
        }
    }

    /**
     * Adds at most one pill per category, and nothing for an empty list. Operator, labels and icon
     * come from the first ticket, but the click passes every ticket of the category.
     */
    private fun addTicketPill(ticketType: TicketUtil.TicketCategory, tickets: List<Ticket>) {
        tickets.firstOrNull()?.let { ticket ->
            val operator = ticket.toOperator()
            // The first label is the visible text and the second is the content description.
            val labels = TicketUtil.ticketLabels(context, ticket)
            val segmentIcon = IconUtil.findSegmentIcon(operator)
            TicketPillModel()
                .id("TicketPill_$operator")
                .text(labels.first)
                .contentDescription(labels.second)
                .setColorRes(ColorUtil.colorForOperator(operator)?.color ?: R.color.colorPrimary)
                .iconRes(segmentIcon?.iconRes)
                .clickListener { _ ->
                    ticketListener.onTicketsLoaded(ticketType, tickets)
                }
                .addTo(this)
        }
    }

    override fun buildModels() {
        // active tickets grouped by type, in the order of the type enum
        val result = items
            .filter { it.hasActiveEntry() }
            .groupBy { it.toTicketType() }
            .toSortedMap(compareBy { it.ordinal })

        // A missing MAIN group still yields a main pill, backed by an empty list.
        val main = result[TicketUtil.TicketCategory.MAIN]
        addMainPill(main ?: emptyList())

        // Map.filter keeps the sorted map's iteration order, so the remaining pills follow the
        // enum order.
        val partnersAndBundles = result
            .filter { it.key != TicketUtil.TicketCategory.MAIN }

        partnersAndBundles.forEach { (type, allTickets) ->

            if (type == TicketUtil.TicketCategory.UNKNOWN) {
                addPartnerPills(allTickets)
            } else {
                addTicketPill(type, allTickets)
            }
        }
    }

    /**
     * Replaces the list and schedules a rebuild; buildModels runs later, not inside this call.
     */
    fun setItems(items: List<Ticket>) {
        this.items = items
        requestModelBuild()
    }
}
