/*
 * Turns a loading, error or success result holding mobility partners into an Epoxy list for
 * display. setData stores the latest result and asks for a rebuild, and buildModels then picks one
 * of three outputs: a loading row, a no-partners row, or grouped partner rows. Partners are sorted
 * by group priority and then by partner priority. They are split into titled groups, each closed
 * by an end row. Clicks on a partner go to the callback passed to the constructor.
 */
package at.upstream.citymobil.feature.partner.epoxy

import at.upstream.citymobil.api.model.staticcontentservice.MobilityPartnerInfo
import at.upstream.core.common.Resource

import com.airbnb.epoxy.EpoxyController

import app.lines.models.EndModel
import app.ui.items.LoadingModel
import app.ui.items.NoPartnerModel
import app.ui.items.PartnerGroupModel
import app.ui.items.PartnerModel

class PartnerController(
    private val onPartnerClicked: (MobilityPartnerInfo) -> Unit,
) : EpoxyController() {

    private var partnersResponse: Resource<List<MobilityPartnerInfo>> = Resource.loading()

    override fun buildModels() {
        // Copied to a local so the smart casts in the when branches can apply to a stable value.
        val partnersResponse = partnersResponse
        when {
            // The loading row shows only while there is no data yet; a Loading result that still
            // carries earlier data falls to the else branch and lists that data.
            partnersResponse is Resource.Loading && partnersResponse.data == null -> {
                buildLoadingModel()
            }

            // An error shows the no-partners row even if the error carries data.
            partnersResponse is Resource.ErrorResource -> {
                buildNoPartnersModel()
            }

            else -> {
                val partners = partnersResponse.data ?: emptyList()
                if (partners.isNotEmpty()) {
                    buildPartners(partners)
                } else {
                    buildNoPartnersModel()
                }
            }
        }
    }

    private fun buildLoadingModel() {
        LoadingModel()
            .id("empty")
            .addTo(this)
    }

    private fun buildNoPartnersModel() {
        NoPartnerModel()
            .id("loading")
            .addTo(this)
    }

    private fun buildPartners(partners: List<MobilityPartnerInfo>) {
        val sortedPartner =
            partners.asSequence().sortedWith(
                compareBy(
                    { it.group.groupPriority },
                    { it.group.partnerPriority },
                )
            )

        // groupBy keeps first-seen order, so groups appear in the order of their best-sorted
        // partner. Partners whose groups share a title merge under that one title.
        val groupedPartner = sortedPartner.groupBy { it.group.title }

        groupedPartner.forEach { (title, partners) ->
            PartnerGroupModel()
                .id(title)
                .setTitleText(title)
                .addTo(this)

            // Only the last partner of each group gets no divider. For partners B then A, B has a
            // divider and A does not.
            val lastIndex = partners.lastIndex

            partners.forEachIndexed { index, mobilityPartnerInfo ->
                PartnerModel()
                    .id(mobilityPartnerInfo.code)
                    .partner(mobilityPartnerInfo)
                    .onClick(onPartnerClicked)
                    .setShowDivider(index != lastIndex)
                    .addTo(this)
            }

            // The title is part of the id so that each group's end row gets its own stable id.
            EndModel()
                .id("EndModel-$title")
                .addTo(this)
        }
    }

    /**
     * Call this for every new result; the view is updated only through the rebuild that this
     * method requests.
     */
    fun setData(partnersResponse: Resource<List<MobilityPartnerInfo>>) {
        this.partnersResponse = partnersResponse
        requestModelBuild()
    }
}
