/*
 * Builds the shop list of offers grouped by category. setOffers stores a changed list and requests
 * a rebuild. buildModels then emits either one empty-state row, whose retry reselects the Shop
 * tab, or, for each non-empty category, a header, its offers and an end row. Every build also
 * emits Shop on the view model's tab selection subject.
 */
package at.upstream.citymobil.feature.tickets.list.epoxy.offer

import android.content.Context
import at.upstream.citymobil.api.model.journey.response.Offer
import at.upstream.citymobil.api.model.journey.response.OfferCategory
import at.upstream.citymobil.feature.tickets.list.TicketViewModel
import at.upstream.citymobil.feature.tickets.list.epoxy.common.EmptyModel_
import at.wienerlinien.wienmobillab.R
import com.airbnb.epoxy.EpoxyController

class OfferController(
    private val ticketViewModel: TicketViewModel,
    private val context: Context
) : EpoxyController() {

    /**
     * Each pair holds a category and its offers, and list order sets the order of groups on
     * screen.
     */
    private var groupedOffers: List<Pair<OfferCategory, List<Offer>>> = emptyList()

    override fun buildModels() {
        // This branch covers both an empty list from setOffers and the state before setOffers is
        // first called.
        if (groupedOffers.isEmpty()) {
            EmptyModel_()
                .id("empty")
                .emptyText(context.getString(R.string.network_error_generic))
                // drawable resource id of the empty-state image
                .imageId(2131231280)
                .onRetry { ticketViewModel.selectTab(TicketViewModel.Tab.Shop) }
                .addTo(this)
        } else {
            bindCategories()
        }
        // This runs after either branch, so every rebuild pushes Shop to the subject, with or
        // without offers.
        ticketViewModel.tabSelectionSubject.onNext(TicketViewModel.Tab.Shop)
    }

    fun setOffers(offers: List<Pair<OfferCategory, List<Offer>>>) {
        // The whole list is compared by equality, so setting equal content again skips the
        // rebuild.
        if (groupedOffers == offers) return
        groupedOffers = offers
        requestModelBuild()
    }

    private fun bindCategories() {
        // A category with no offers is skipped entirely, so no header appears without rows under
        // it.
        groupedOffers.forEach { (category, offers) ->
            if (offers.isNotEmpty()) {
                val categoryName = category.name
                // The header id uses the category name and priority, and the end row prefixes
                // "groupEnd-", so the two ids differ.
                OfferGroupModel_()
                    .id(categoryName, category.priority)
                    .groupKey(categoryName)
                    .addTo(this)
                bindOffers(offers)
                OfferGroupEndModel_()
                    .id("groupEnd-${category.name}", category.priority)
                    .addTo(this)
            }
        }
    }

    private fun bindOffers(offers: List<Offer>) {
        // A divider shows under every offer except the last in its group. With 3 offers, positions
        // 0 and 1 get a divider and position 2 does not.
        offers.forEachIndexed { position, offer ->
            OfferModel_()
                .id(offer.externalBookingReference)
                .ticketViewModel(ticketViewModel)
                .offer(offer)
                .dividerVisible(position < offers.size - 1)
                .addTo(this)
        }
    }
}
