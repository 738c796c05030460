package core.app.base.ui.components.dialog

import at.upstream.citymobil.api.model.journey.response.Offer

/** Told which offer of an OfferSelectionDialog was tapped. */
interface OfferSelectionListener {

    fun onOfferSelected(item: Offer)
}
