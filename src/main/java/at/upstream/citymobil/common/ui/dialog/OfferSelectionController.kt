/*
 * Builds the Epoxy models for an offer list: an optional title model, then one OfferItemModel per
 * offer, all sharing one listener. setOfferItems replaces offers and title together and requests a
 * rebuild.
 */
package at.upstream.citymobil.common.ui.dialog

import at.upstream.citymobil.api.model.journey.response.Offer
import com.airbnb.epoxy.EpoxyController
import core.app.base.ui.components.dialog.OfferItemModel
import core.app.base.ui.components.dialog.OfferSelectionListener
import core.app.base.ui.components.dialog.OfferTitleModel

class OfferSelectionController(
    private val listener: OfferSelectionListener? = null
) : EpoxyController() {

    private var items: List<Offer> = emptyList()
    private var title: String? = null

    override fun buildModels() {
        title?.let {
            OfferTitleModel()
                .id("title")
                .title(it)
                .addTo(this)
        }

        // Ids come from list position, so two equal offers still get distinct ids. The last offer
        // shows no divider.
        items.forEachIndexed { index, offer ->
            OfferItemModel()
                .id("item-$index")
                .offer(offer)
                .listener(listener)
                .showDivider(index < items.lastIndex)
                .addTo(this)
        }
    }

    fun setOfferItems(items: List<Offer>, title: String? = null) {
        this.items = items
        this.title = title

        requestModelBuild()
    }

}
