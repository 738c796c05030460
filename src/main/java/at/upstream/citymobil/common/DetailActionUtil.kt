/*
 * Decides which booking action a detail screen offers for a map feature, offer or ticket, and sets
 * up its floating action button to match. findDetailAction picks one DetailAction per offer or
 * ticket, and hands cancel-or-reserve tickets and carsharing operators to
 * createCancelOrReserveAction. collectActions gathers these actions into a set. resolveStatus
 * turns that set into a DetailActionStatus, and applyStatus, with describeActions, then shows,
 * hides or relabels the button. The Germany feature flag widens which mixes of action types still
 * count as one direct action.
 */
package at.upstream.citymobil.common

import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import at.upstream.citymobil.App
import at.upstream.citymobil.R
import at.upstream.citymobil.api.model.journey.response.BookingActionTypeEnum
import at.upstream.citymobil.api.model.journey.response.JourneyResponse
import at.upstream.citymobil.api.model.journey.response.Offer
import at.upstream.citymobil.api.model.lines.Operator
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.tickets.Ticket
import at.upstream.citymobil.config.FeatureFlags
import at.upstream.core.common.hide
import base.app.shared.core.isCancelOrReserve
import at.upstream.core.common.show
import base.app.shared.core.ui.detail.action.DetailAction
import com.google.android.material.floatingactionbutton.FloatingActionButton

object DetailActionUtil {

    /**
     * The ticket is resolved through TicketUtil first, and a resolved ticket always decides the
     * action. The offer's booking action type matters only when no ticket resolves. A null offer
     * or an unmatched booking type yields null, which lets collectActions drop it with mapNotNull.
     */
    fun findDetailAction(feature: Feature?, offer: Offer? = null, ticket: Ticket? = null): DetailAction? {
        val resolvedTicket = TicketUtil.resolveTicketForFeature(feature, offer, ticket)
        if (resolvedTicket != null) {
            // A cancel-or-reserve ticket goes to createCancelOrReserveAction. That gives
            // CANCEL_RESERVATION for a cancelable booking, otherwise RESERVE, or null when the
            // offer is null.
            if (resolvedTicket.isCancelOrReserve()) {
                return createCancelOrReserveAction(feature, offer, resolvedTicket)
            } else if (resolvedTicket.booking?.serviceProduct?.cancelable == true) {
                return DetailAction(DetailAction.DetailActionType.CANCEL_RESERVATION, offer, resolvedTicket)
            } else {
                return DetailAction(DetailAction.DetailActionType.TICKET, offer, resolvedTicket)
            }
        } else {
            // Here resolvedTicket is null, so every action built below carries no ticket.
            when (offer?.bookingActionType) {
                BookingActionTypeEnum.PHONE -> {
                    return DetailAction(DetailAction.DetailActionType.CALL, offer, resolvedTicket)
                }
                BookingActionTypeEnum.LINK -> {
                    return DetailAction(DetailAction.DetailActionType.LINK, offer, resolvedTicket)
                }
                BookingActionTypeEnum.PLATFORM -> {
                    // Carsharing operators get reserve or cancel handling. Public transport
                    // operators, other operators and a null lookup all end up as TICKET.
                    val operator = Operator.findOperator(offer.operator)
                    return when {
                        operator?.isCarsharing() == true -> {
                            createCancelOrReserveAction(feature, offer, resolvedTicket)
                        }
                        operator?.isPT() == true -> {
                            DetailAction(DetailAction.DetailActionType.TICKET, offer, resolvedTicket)
                        }
                        else -> {
                            DetailAction(DetailAction.DetailActionType.TICKET, offer, resolvedTicket)
                        }
                    }
                }
                else -> {
                    return null
                }
            }
        }
    }

    /**
     * The ticket is resolved again so this can also be called directly with only a feature or
     * offer. Example: an offer whose ticket booking has cancelable = false gives RESERVE, with the
     * offer and no ticket. With a null offer and no cancelable ticket the result is null.
     */
    fun createCancelOrReserveAction(feature: Feature?, offer: Offer?, ticket: Ticket?): DetailAction? {
        val resolvedTicket = TicketUtil.resolveTicketForFeature(feature, offer, ticket)
        if (resolvedTicket != null && (resolvedTicket.booking?.serviceProduct?.cancelable == true)) {
            return DetailAction(DetailAction.DetailActionType.CANCEL_RESERVATION, offer, resolvedTicket)
        } else {
            return offer?.let {
                DetailAction(DetailAction.DetailActionType.RESERVE, it, null)
            }
        }
    }

    /**
     * Null offer or ticket lists count as empty. Each offer and each ticket is looked up against
     * the same feature, and the set merges duplicates only as far as DetailAction's equality
     * allows. Offer actions are added before ticket actions, and the set keeps that insertion
     * order.
     */
    fun collectActions(feature: Feature? = null,
                       offers: List<Offer>? = emptyList(),
                       tickets: List<Ticket>? = emptyList(),
                       journeyResponse: JourneyResponse? = null): Set<DetailAction> {
        return mutableSetOf<DetailAction>().also { actions ->
            val offerActions = offers?.mapNotNull { offer ->
                findDetailAction(feature = feature, offer = offer)
            } ?: emptyList()
            actions.addAll(offerActions)

            val ticketActions = tickets?.mapNotNull { ticket ->
                findDetailAction(feature = feature, ticket = ticket)
            } ?: emptyList()
            actions.addAll(ticketActions)

            // Falls back to the feature alone only when no offer or ticket produced an action, for
            // example when both lists are empty.
            if (actions.isEmpty()) {
                val detailAction = findDetailAction(feature)
                detailAction?.let {
                    actions.add(it)
                }
            }

            // True when any collected action is a TICKET. With the Germany flag on, a LINK also
            // counts.
            val isOnlyOfferWithTicket = when {
                FeatureFlags.GERMANY_FEATURE_ENABLED.isEnabled() -> actions.any { action ->
                    when (action.type) {
                        DetailAction.DetailActionType.LINK,
                        DetailAction.DetailActionType.TICKET -> true
                        else -> false
                    }
                }
                else -> actions.any { action ->
                    when (action.type) {
                        DetailAction.DetailActionType.TICKET -> true
                        else -> false
                    }
                }
            }

            if (!isOnlyOfferWithTicket) {
                // The result is currently unused.
                journeyResponse?.trips?.takeIf { it.isNotEmpty() }
                        ?.findLast {
                            it.type == "OEV"
                        }
            }
        }
    }

    /**
     * Each view lookup is null-safe, so a layout that lacks one of these ids simply skips that
     * step. PROGRESS disables the button and blanks its icon while the spinner shows. ACTION and
     * CONTEXT_MENU enable the button again, with the primary and grey backgrounds respectively.
     */
    fun applyStatus(view: View, status: DetailActionStatus, actions: Set<DetailAction>?) {
        when (status) {
            DetailActionStatus.GONE -> {
                view.findViewById<RelativeLayout>(R.id.rlFabDetailContainer)?.hide()
            }
            DetailActionStatus.PROGRESS -> {
                view.findViewById<FloatingActionButton>(R.id.fabDetail)?.let { fab ->
                    fab.isEnabled = false
                    fab.setImageResource(at.wienerlinien.wienmobillab.R.color.transparent)
                }
                view.findViewById<ProgressBar>(R.id.pbFabDetail)?.show()
                view.findViewById<RelativeLayout>(R.id.rlFabDetailContainer)?.show()
            }
            DetailActionStatus.ACTION -> {
                view.findViewById<ProgressBar>(R.id.pbFabDetail)?.hide()
                view.findViewById<FloatingActionButton>(R.id.fabDetail)?.let { fab ->
                    fab.isEnabled = true
                    fab.setBackgroundResource(at.wienerlinien.wienmobillab.R.color.colorPrimary)
                    fab.contentDescription = DetailActionUtil.describeActions(view, actions)

                    // The first action supplies the icon; for sets from collectActions that is the
                    // earliest offer action. With a null or empty set the button shows the more
                    // icon and label instead, replacing the description set just above.
                    actions?.firstOrNull()?.let { action ->
                        fab.setImageResource(action.type.iconResId)
                    } ?: run {
                        fab.setImageResource(at.wienerlinien.wienmobillab.R.drawable.ic_more)
                        fab.contentDescription = App.instance
                                .getString(at.wienerlinien.wienmobillab.R.string.accessibility_label_context_more) ?: ""
                    }
                }
                view.findViewById<RelativeLayout>(R.id.rlFabDetailContainer)?.show()
            }
            DetailActionStatus.CONTEXT_MENU -> {
                view.findViewById<ProgressBar>(R.id.pbFabDetail)?.hide()
                view.findViewById<FloatingActionButton>(R.id.fabDetail)?.let { fab ->
                    fab.isEnabled = true
                    fab.setBackgroundResource(at.wienerlinien.wienmobillab.R.color.toolbar_grey)
                    fab.setImageResource(at.wienerlinien.wienmobillab.R.drawable.ic_more)
                    fab.contentDescription = App.instance
                            .getString(at.wienerlinien.wienmobillab.R.string.accessibility_label_context_more) ?: ""
                }
                view.findViewById<RelativeLayout>(R.id.rlFabDetailContainer)?.show()
            }
        }
    }

    /**
     * Builds the button's accessibility label from the first action's plural string. When that
     * action's offer names an operator, it asks for quantity 2 and passes the operator's display
     * name as the format argument. Otherwise it uses quantity 1 with no argument.
     */
    fun describeActions(view: View, actions: Set<DetailAction>?): String {
        val action = actions?.firstOrNull()
        val operator = action?.offer?.operator

        return if (action != null && operator != null) {
            val operatorName = OperatorUtil.getOperatorResIds(Operator.findOperator(operator)).first?.let {
                view.context.getString(it)
            } ?: ""
            action.type?.pluralResId?.let {
                view.context.resources.getQuantityString(it, 2, operatorName)
            } ?: ""
        } else {
            action?.type?.pluralResId?.let {
                view.context.resources.getQuantityString(it, 1)
            } ?: ""
        }
    }

    /**
     * Chooses the button mode from the number of distinct action types, not the number of actions.
     * Example: two TICKET actions from different offers group into one type and give ACTION.
     */
    fun resolveStatus(detailActions: Set<DetailAction>?) = when {
        detailActions.isNullOrEmpty() -> DetailActionStatus.GONE
        else -> {
            val groupedActions = detailActions.groupBy { it.type }

            when {
                groupedActions.isEmpty() -> DetailActionStatus.GONE
                groupedActions.size == 1 -> DetailActionStatus.ACTION
                else -> {
                    // With several types, the result is always CONTEXT_MENU when the Germany flag
                    // is off. With the flag on, a set whose only types are LINK and TICKET stays
                    // ACTION. For example, {LINK, TICKET} gives ACTION, while {TICKET, CALL} gives
                    // CONTEXT_MENU.
                    when {
                        FeatureFlags.GERMANY_FEATURE_ENABLED.isEnabled() && groupedActions.keys.any {
                            it != DetailAction.DetailActionType.LINK &&
                                    it != DetailAction.DetailActionType.TICKET
                        } -> DetailActionStatus.CONTEXT_MENU
                        FeatureFlags.GERMANY_FEATURE_ENABLED.isEnabled() -> DetailActionStatus.ACTION
                        else -> DetailActionStatus.CONTEXT_MENU
                    }
                }
            }
        }
    }

    /**
     * resolveStatus never returns PROGRESS, so that state reaches applyStatus only when it is
     * passed in directly.
     */
    enum class DetailActionStatus {
        GONE,
        PROGRESS,
        ACTION,
        CONTEXT_MENU
    }
}
