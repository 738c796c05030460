/*
 * Turns a ContactDetailsResponse into Epoxy models: an optional header with images, then one info
 * row per phone, e-mail and location entry. setContactDetails stores the response and requests a
 * rebuild, and buildModels reads that stored response, so it must be set before any build. Each
 * row's click handler passes a number, an address or a Feature built from the location to the
 * matching callback given at construction.
 */
package at.upstream.citymobil.feature.service.sub.contact.epoxy

import android.content.Context
import app.service.models.ServiceContactHeaderModel as ServiceContactHeaderModel_
import app.service.models.ServiceContactInfoModel as ServiceContactInfoModel_
import at.upstream.citymobil.api.factory.LocationFactory
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.staticcontentservice.ContactDetailsResponse
import at.upstream.citymobil.api.model.staticcontentservice.ContactInfo
import at.upstream.citymobil.common.TimeUtil
import at.wienerlinien.wienmobillab.R
import com.airbnb.epoxy.EpoxyController

class ServiceContactController(
    private val context: Context
    , private val onPhoneClicked: (phoneNumber: String) -> Unit
    , private val onMailClicked: (email: String) -> Unit
    , private val onLocationClicked: (feature: Feature) -> Unit
) : EpoxyController() {
    /**
     * Set only through setContactDetails; a build before that throws because the property is
     * lateinit.
     */
    private lateinit var contactDetails: ContactDetailsResponse

    override fun buildModels() {
        // The header model, with the fixed id "header", is added only when headerImages is
        // non-null.
        contactDetails.contact.headerImages?.let {
            ServiceContactHeaderModel_()
                .id("header")
                .setHeaderImages(contactDetails.contact.headerImages ?: emptyList())
                .addTo(this)
        }
        // Phones first, then e-mails, then locations
        val contactInfoList: List<ContactInfo> =
            contactDetails.contact.phones +
                    contactDetails.contact.emails +
                    contactDetails.contact.locations

        // The divider is shown on every row but the last. For example, with three entries
        // lastIndex is 2, so rows 0 and 1 get a divider. With no entries it is -1 and the loop
        // does not run.
        val lastContactDetail = contactInfoList.lastIndex
        contactInfoList.forEachIndexed { index: Int, contactInfo: ContactInfo ->
            val contactInfoModelBuilder: ServiceContactInfoModel_ = ServiceContactInfoModel_()
                .setAdditionalInfoContentDescription("info_$index")
                .setDescription(contactInfo.title)
                .setInfoContentDescription(contactInfo.subtitle)
                .setAdditionalInfo(contactInfo.description ?: "")
                .setShowDivider(lastContactDetail != index)

            // Rows with opening times get title and info from the formatted pair: first goes to
            // title, second to info. Rows without opening times set neither.
            contactInfo.openingTimes?.let {
                val formattedOpeningTimes = TimeUtil.formatOpeningTimes(it, context)
                contactInfoModelBuilder.setTitle(formattedOpeningTimes.first)
                contactInfoModelBuilder.setInfo(formattedOpeningTimes.second)
            }

            // The subtype decides the icon and what a tap passes on.
            when (contactInfo) {
                is ContactInfo.Phone -> contactInfoModelBuilder
                    .setIcon(R.drawable.ic_phone)
                    .setClickHandler { _ ->
                        onPhoneClicked(contactInfo.number)
                    }
                is ContactInfo.Email -> contactInfoModelBuilder
                    .setIcon(R.drawable.ic_mail)
                    .setClickHandler { _ ->
                        onMailClicked(contactInfo.address)
                    }
                is ContactInfo.Location -> {
                    // The Feature is built from the position's lat, lng and title while models are
                    // built. The click lambda captures it, so every tap passes the same instance.
                    val feature = LocationFactory.createFeature(
                        contactInfo.position.lat,
                        contactInfo.position.lng,
                        contactInfo.title
                    )
                    contactInfoModelBuilder
                        .setIcon(R.drawable.ic_route)
                        .setClickHandler { _ ->
                            onLocationClicked(feature)
                        }
                }
            }
            // Added only after every setter and click handler has been applied.
            contactInfoModelBuilder.addTo(this)
        }
    }

    /**
     * Each call replaces the stored response and schedules a fresh buildModels through Epoxy.
     */
    fun setContactDetails(contactDetails: ContactDetailsResponse) {
        this.contactDetails = contactDetails
        requestModelBuild()
    }
}
