/*
 * Builds the campaign screen from three separately updated Resources: the campaign with its
 * partner list, the grouped offers, and the offer being loaded. Each setter requests a rebuild.
 * buildModels then picks a loading, empty, error or content view from state. Content is the
 * campaign info followed by each offer group's header and that group's offers. Retries and offer
 * clicks go out through the constructor callbacks.
 */
package at.upstream.citymobil.feature.campaigns.epoxy

import at.upstream.citymobil.api.model.campaign.Campaign
import at.upstream.citymobil.api.model.campaign.Offer
import at.upstream.citymobil.api.model.campaign.OffersResponse
import at.upstream.citymobil.api.model.staticcontentservice.MobilityPartnerInfo
import at.upstream.util.Resource

import com.airbnb.epoxy.EpoxyController

import app.presentation.ui.feature.campaign.model.CampaignInfoModel
import app.presentation.ui.feature.campaign.model.ErrorModel
import at.upstream.citymobil.feature.tickets.list.epoxy.offer.OfferModel
import app.presentation.ui.feature.campaign.model.header.OfferGroupHeaderModel
import app.presentation.ui.feature.common.view.LoadingModel

import timber.log.Timber

class CampaignOfferController(
    private val retryClicked: () -> Unit,
    private val onCouponClicked: (Offer) -> Unit
) : EpoxyController() {

    init {
        // Epoxy drops any model whose id repeats an earlier one in the same build, so an offer
        // listed in two groups appears only once.
        setFilterDuplicates(true)
    }

    /**
     * Only its id and whether it is still Loading are read, to mark one offer row as loading.
     */
    var loadingOffer: Resource<Offer> = Resource.empty()
        set(value) {
            field = value
            requestModelBuild()
        }

    var offers: Resource<OffersResponse> = Resource.empty()
        set(value) {
            field = value
            requestModelBuild()
        }

    var state: Resource<Pair<Campaign?, List<MobilityPartnerInfo>?>> = Resource.empty()
        set(value) {
            field = value
            requestModelBuild()
        }

    override fun buildModels() {
        val state = state
        val value = state.value
        when {
            // Loading hides content only while a half of the pair is missing, so a reload that
            // still holds a full pair keeps showing the current content.
            state is Resource.Loading && (value == null || value.first == null || value.second == null) -> {
                LoadingModel().id(LOADING_TAG).addTo(this)
            }
            // Empty adds no models, so the list stays blank.
            state is Resource.Empty -> {
                Timber.d("Campaign not found")
            }
            // A non-loading state with a null pair or a null half also shows the error view.
            state is Resource.Error || value == null || value.first == null || value.second == null -> {

                ErrorModel().onRetry { retryClicked() }
                    .id(ERROR_TAG)
                    .addTo(this)
            }
            else -> {
                bindCampaignOffers(value)
            }
        }
    }

    private fun bindCampaignOffers(value: Pair<Campaign?, List<MobilityPartnerInfo>?>) {
        value.let { (campaign, mobilityPartners) ->
            require(campaign != null && mobilityPartners != null)
            CampaignInfoModel()
                .id(CAMPAIGN_INFO_TAG)
                .setCampaign(campaign)
                .setExpanded(false)
                .addTo(this)
            // Until offers has a value, only the campaign info is shown, whatever state offers is
            // in.
            val offers = this.offers.value ?: return@let
            offers.groupedOffers?.forEach { offerGroup ->
                OfferGroupHeaderModel(offerGroup.title)
                    .id(offerGroup.title, offerGroup.offers.first().id)
                    .addTo(this)
                bindOffers(offerGroup.offers, mobilityPartners)
            }
        }
    }

    private fun bindOffers(offers: List<Offer>, partners: List<MobilityPartnerInfo>) {
        val loadingOffer = loadingOffer
        val loadingOfferValue = loadingOffer.value
        offers.forEach { offer ->
            partners.firstOrNull { it.code == offer.partnerCode }?.let { partner ->
                if (loadingOfferValue?.id == offer.id) {
                    OfferModel()
                        .id("offer", offer.id)
                        .offer(offer)
                        .partner(partner)
                        .setLoading(loadingOffer is Resource.Loading)
                        .onClick {
                            onCouponClicked(offer)
                        }
                        .addTo(this)
                } else {
                    OfferModel()
                        .id("offer", offer.id)
                        .offer(offer)
                        .partner(partner)
                        .onClick {
                            onCouponClicked(offer)
                        }
                        .addTo(this)
                }
            }
        }
    }

    companion object {
        private const val CAMPAIGN_INFO_TAG = "info"
        private const val LOADING_TAG = "loading"
        private const val ERROR_TAG = "error"
    }
}
