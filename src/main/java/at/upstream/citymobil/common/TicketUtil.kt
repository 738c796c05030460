/*
 * Turns booked tickets into short pill labels, finds the ticket that belongs to a map feature or
 * an offer, and sends the user to the ticket shop, a ticket's detail or the ticket list.
 * resolveTicketForFeature and getTicketsForOperator both read the repository's currently loaded
 * ticket list, so what they find depends on whether that list has been loaded yet. openTicketShop
 * reads the outage entries from Remote Config first. If an outage is active and has a message, it
 * shows a dialog. Otherwise it goes straight to openTicketScreen, which picks the screen from the
 * number and status of the tickets.
 */
package at.upstream.citymobil.common

import android.content.Context
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import app.core.util.extensions.getActiveDuration
import app.core.util.extensions.isBookingTicket
import app.core.util.extensions.isCarsharingFeature
import app.core.util.extensions.isCat
import app.core.util.extensions.isSimpleTicket
import app.core.util.extensions.isSingleRide
import app.core.util.extensions.isVienna
import at.upstream.citymobil.App
import at.upstream.citymobil.di.MoshiFactory
import at.upstream.citymobil.api.model.journey.response.Offer
import at.upstream.citymobil.api.model.lines.Operator
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.remoteconfig.TicketShopOutage
import at.upstream.citymobil.api.model.tickets.Ticket
import at.upstream.interfaces.ticketing.Ticketing
import at.wienerlinien.wienmobillab.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.squareup.moshi.Types
import org.threeten.bp.LocalDate
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.Period
import org.threeten.bp.ZoneId
import timber.log.Timber
import java.util.Locale
import java.util.concurrent.TimeUnit

object TicketUtil {

    /**
     * The first matching branch wins, so a CAT or single-ride ticket never reaches the duration
     * branch. For CAT and VAL tickets the second string of the pair stays empty, while a single
     * ride puts the ticket title there.
     */
    fun getTicketLabel(context: Context, ticket: Ticket): Pair<String, String> = when {
        ticket.isCat() -> "CAT" to ""
        ticket.isSingleRide() -> App.instance.getString(R.string.ticket_single_ride) to (ticket.title ?: "")
        ticket.isVienna() -> "VAL" to ""
        ticket.isSimpleTicket() -> {
            val duration = ticket.getActiveDuration()
            val days = TimeUnit.SECONDS.toDays(duration)
            // Example: 31 days (2,678,400 seconds) is still shown as a duration; 32 days switches
            // to the calendar period until the expiry date.
            if (days <= 31) {
                TimeUtil.formatTimeUnitDuration(context, duration, TimeUnit.SECONDS)
            } else {
                val validTo = ticket.validTo
                // Period counts whole years, months and days from today to the expiry date and
                // drops the time of day.
                val ticketDuration = Period.between(LocalDate.now(), validTo.toLocalDate())
                TimeUtil.formatPeriod(context, ticketDuration)
            }
        }
        else -> App.instance.getString(R.string.tickets_title) to ""
    }

    /**
     * A simple ticket passed in is used as it is. Otherwise the first simple ticket listed in the
     * feature's ticketIds is taken, and failing that the first simple ticket of the offer's
     * operator. A booking ticket found this way must then match the carsharing target.
     */
    fun resolveTicketForFeature(feature: Feature?, offer: Offer?, ticketIn: Ticket?): Ticket? {
        // A non-simple ticketIn is turned into null here, so the lookup below runs instead.
        return ticketIn?.takeIf { it.isSimpleTicket() } ?: run {
            val ticketIds = feature?.properties?.ticketIds
            val tickets = App.instance.repository.tickets.value?.data
            // The feature, its ticket ids and the loaded ticket list must all be present;
            // otherwise only the operator fallback can find a ticket.
            val ticket = if (feature != null && ticketIds != null && tickets != null) {
                tickets.firstOrNull { ticketIds.contains(it.id) && it.isSimpleTicket() }
            } else {
                null
            }

            // if there is no feature specific ticket it can be associated here with an operator
            ticket ?: offer?.let {
                // An unknown operator gives null, which getTicketsForOperator answers with an
                // empty list, so the result is null.
                val operator = Operator.findOperator(offer.operator)
                getTicketsForOperator(operator).firstOrNull()
            }
        }?.let { ticket ->
            if (!ticket.isBookingTicket()) {
                return ticket
            }

            // Outside carsharing, a booking ticket is accepted without comparing vehicles.
            if (feature?.isCarsharingFeature() != true && Operator.findOperator(offer?.operator)?.isCarsharing() != true) {
                return ticket
            }

            // The feature's external id wins over the offer's booking reference. The number plate
            // is then looked up in the feature's vehicle map under that id.
            val targetId = feature?.properties?.externalId ?: offer?.externalBookingReference
            val targetLabel = feature?.properties?.vehicles?.get(targetId)?.numberPlate

            // without a matching number plate the booked location has to match the target
            if (targetLabel == null || ticket.numberPlate != targetLabel) {
                if (ticket.booking?.location?.properties?.externalId != targetId) {
                    return null
                }
            }
            // the ticket belongs to the requested feature/offer
            return ticket
        }
    }

    /**
     * Keeps the simple tickets whose booking partner code maps to the same operator. A null
     * operator or an unloaded ticket list gives an empty list.
     */
    fun getTicketsForOperator(operator: Operator?): List<Ticket> {
        return operator?.let {
            App.instance.repository.tickets.value?.data?.filter { ticket ->
                Operator.findOperator(ticket.booking?.serviceProduct?.service?.partner?.code) == operator && ticket.isSimpleTicket()
            }
        } ?: emptyList()
    }

    fun openTicketShop(activity: FragmentActivity, tickets: List<Ticket>?) {
        Timber.e("openTicketShop: $tickets")

        // An empty config value skips JSON parsing and leaves outagesList null, so no dialog is
        // shown.
        val outagesString = FirebaseRemoteConfig.getInstance().getString("ticketshop_outages")
        val outagesList: List<TicketShopOutage>? = takeIf { outagesString.isNotEmpty() }?.let {
            val moshi = MoshiFactory.moshi
            val type = Types.newParameterizedType(List::class.java, TicketShopOutage::class.java)
            return@let moshi.adapter<List<TicketShopOutage>>(type).fromJson(outagesString)
        }

        val now = OffsetDateTime.now(ZoneId.systemDefault())
        // A missing start or end is treated as open-ended. Both bounds are exclusive, and the
        // first active entry in list order is used.
        val currentOutage = outagesList?.firstOrNull { (it.start ?: OffsetDateTime.MIN) < now && now < (it.end ?: OffsetDateTime.MAX) }

        val message: String? = currentOutage?.message?.let { messages ->
            val lang = Locale.getDefault().language
            // Falls back from the device language to German, then English, and gives null when
            // none of them has text.
            messages[lang] ?: messages[Locale.GERMAN.language] ?: messages[Locale.ENGLISH.language]
        }

        val title: String? = currentOutage?.title?.let { titles ->
            val lang = Locale.getDefault().language
            titles[lang] ?: titles[Locale.GERMAN.language] ?: titles[Locale.ENGLISH.language]
        }

        // An active outage without a type counts as a hint; with no active outage the type stays
        // null.
        val type: TicketShopOutage.OutageType? = currentOutage?.let { (currentOutage.type ?: TicketShopOutage.OutageType.HINT) }

        // An outage whose message is missing or empty for these languages does not stop the user
        // and goes on to the ticket screen.
        if (message?.isNotEmpty() == true) {
            val spannableMessage = SpannableString(message)
            Linkify.addLinks(spannableMessage, Linkify.ALL)

            val alertDialog = AlertDialog
                .Builder(activity)
                .setMessage(spannableMessage)
                .setTitle(title)

            // A hint lets the user go on to the tickets with OK. An unavailable shop only offers
            // dismissing the dialog.
            when (type) {
                TicketShopOutage.OutageType.HINT -> {
                    alertDialog
                        .setPositiveButton(android.R.string.ok) { dialog, _ ->
                            dialog.dismiss()
                            openTicketScreen(activity, tickets)
                        }
                        .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
                }
                TicketShopOutage.OutageType.UNAVAILABLE -> {
                    alertDialog.setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
                }
                else -> {
                }
            }

            // The message TextView only exists after show(). Setting LinkMovementMethod is what
            // makes the Linkify spans clickable.
            alertDialog
                .show()
                .findViewById<View?>(android.R.id.message)
                ?.let { (it as? TextView) }
                ?.apply {
                    movementMethod = LinkMovementMethod.getInstance()
                }
        } else {
            openTicketScreen(activity, tickets)
        }
    }

    private fun openTicketScreen(activity: FragmentActivity, tickets: List<Ticket>?) {
        // A null or empty list opens the shop. One ticket opens its detail only when its status
        // name is "booked"; any other status, or several tickets, opens the list.
        when (tickets?.size) {
            null, 0 -> App.instance.navigator.openTicketShop(activity)
            1 -> {
                val singleTicket = tickets?.firstOrNull()
                if (singleTicket != null && singleTicket.ticketStatus.name == "booked") {
                    App.instance.navigator.openTicketDetail(activity, singleTicket)
                } else {
                    App.instance.navigator.openTicketList(activity)
                }
            }
            else -> App.instance.navigator.openTicketList(activity)
        }
    }

    /**
     * Opens the vendor ticketing screens for tickets it loaded: none opens a new ticket, a single
     * ticket opens its detail, and anything else opens the list (as openTicketScreen does for the
     * shop's tickets).
     */
    fun showTickets(ticketing: Ticketing, activity: FragmentActivity, tickets: List<ticketing2.Ticket>?) {
        val intent = when (tickets?.size) {
            null, 0 -> ticketing.createNewTicketIntent(activity)
            1 -> ticketing.createTicketDetailIntent(activity, tickets.first().id)
            else -> ticketing.createTicketListIntent(activity)
        }
        activity.startActivity(intent)
    }

    /**
     * The time a vendor ticket is still valid, as shown text and as spoken text (see
     * TimeUtil.formatTimeUnitDuration); a ticket with no active validity gives the zero duration.
     */
    fun formatRemainingTicketValidityTimes(context: Context, ticket: ticketing2.Ticket): Pair<String, String> =
        TimeUtil.formatTimeUnitDuration(context, ticket.secondsUntilExpiry(), TimeUnit.SECONDS)

    /**
     * Label and spoken label of a vendor ticket's pill, like getTicketLabel for the shop's tickets:
     * CAT and VAL tickets show their short name, every other ticket the time it is still valid.
     */
    fun ticketLabels(context: Context, ticket: ticketing2.Ticket): Pair<String, String> =
        when (ticket.toTicketType()) {
            TicketCategory.CAT -> "CAT" to ""
            TicketCategory.VAL -> "VAL" to ""
            else -> formatRemainingTicketValidityTimes(context, ticket)
        }

    /**
     * Each category carries a pattern for ticket names. MAIN and UNKNOWN carry an empty one, and
     * CAT matches any text containing "CAT - ".
     */
    enum class TicketCategory(val regex: String) {
        MAIN(""),
        CAT(".*(CAT - ).*"),
        VAL("Vienna Airport Lines.*"),
        QUEER(".*QUEER CityPass.*"),
        UNKNOWN("");
    }

    enum class SingleRideRegex(val regex: String) {
        /**
         * The pattern matches any text that contains one of the three phrases, as written in
         * lowercase.
         */
        SINGLE_RIDE(".*(1 fahrt|1 ride|single trip).*");
    }

}
