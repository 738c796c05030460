/*
 * Shows a campaign registration. setData stores the registration and the full partner list, then
 * requests a rebuild. buildModels lists the campaign info, the offer text, the campaign's own
 * partners when any match, and finally the form fields added by the presenter.
 */
package at.upstream.citymobil.feature.campaigns.epoxy

import at.upstream.citymobil.api.model.campaign.Registration
import at.upstream.citymobil.api.model.staticcontentservice.MobilityPartnerInfo

import com.airbnb.epoxy.EpoxyController

import app.presentation.ui.feature.campaign.model.CampaignFeedbackPresenter
import app.presentation.ui.feature.campaign.model.CampaignInfoModel
import app.presentation.ui.feature.campaign.model.OfferTextModel
import app.presentation.ui.feature.campaign.model.PartnersModel

class CampaignRegistrationController(
    private val formBuilder: CampaignFeedbackPresenter
) : EpoxyController() {

    /**
     * buildModels reads both fields, so setData must run first; a build before that throws.
     */
    private lateinit var registration: Registration
    private lateinit var partners: List<MobilityPartnerInfo>

    fun setData(registration: Registration, partners: List<MobilityPartnerInfo>) {
        this.registration = registration
        this.partners = partners
        requestModelBuild()
    }

    override fun buildModels() {
        val campaign = registration.campaign

        CampaignInfoModel()
            .id("r", campaign.id)
            .setCampaign(campaign)
            .setExpanded(false)
            .addTo(this)

        OfferTextModel()
            .id("info")
            .setText(campaign.offerText)
            .addTo(this)

        val map = partners.associateBy { it.code }
        // Partners keep the campaign's code order, codes with no matching partner are dropped, and
        // when partners repeat a code the last entry wins.
        val mobilityPartners = campaign.partnerCodes.map { map[it] }.filterNotNull()
        if (mobilityPartners.isNotEmpty()) {
            PartnersModel()
                .id("partners")
                .setText(campaign.partnerText)
                .setPartners(mobilityPartners)
                .addTo(this)
        }

        // The form fields come last, after the info, text and partner rows.
        formBuilder.addFields(this, registration.form.formFields)
    }
}
